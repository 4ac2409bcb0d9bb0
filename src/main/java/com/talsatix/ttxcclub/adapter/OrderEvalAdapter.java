/*
 * Builds one row per evaluation question, with one radio button per option. evalJson keeps one map
 * per question, holding the selected option's id, name and score plus the question's id and name.
 * The first row built while evalJson is empty fills it with option 0 of every question. After
 * that, a checked button overwrites its question's entry by position. Building a row again reads
 * the stored option id back and checks the matching button. getEvalJson hands the collected
 * answers to the caller.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultOrderReview;
import com.talsatix.ttxcclub.view.FlowEvalRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderEvalAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<ResultOrderReview.Data.ReviewDatas> items;
	private List<ResultOrderReview.Data.Options> optionses;
	/**
	 * Indexed by question position. Check listeners call set on it, so an entry must exist for
	 * every question first, which the default fill below guarantees.
	 */
	List<Map<String, Object>> evalJson = new ArrayList<>();

	/**
	 * Scratch fields shared by the default fill and by every check listener. Their values only
	 * matter while one map is being built.
	 */
	private int evaluationQuestionOptionId;
	private String optionName;
	private int score;
	private int evaluationQuestionId;
	private String questionName;

	public OrderEvalAdapter(Context context, List<ResultOrderReview.Data.ReviewDatas> items) {
		this.context = context;
		this.items = items;
	}

	public List<Map<String, Object>> getEvalJson() {
		return evalJson;
	}

	public void setEvalJson(List<Map<String, Object>> evalJson) {
		this.evalJson = evalJson;
	}

	public List<ResultOrderReview.Data.ReviewDatas> getOrderEvalAdapter() {
		return items;
	}

	public void setOrderEvalAdapter(List<ResultOrderReview.Data.ReviewDatas> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public ResultOrderReview.Data.ReviewDatas getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int listItemPosition, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row is built fresh so its radio group always belongs to its own question.
		convertView = null;


		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_evaltype, null);

			holder = new ViewHolder(convertView);
			holder.evalTypeName = (TextView) convertView.findViewById(R.id.eval_type_name);
			holder.flowRadioGroup = (FlowEvalRadioGroup) convertView.findViewById(R.id.review_grid);

			// Buttons and listeners are added to the row view inflated above for this question.
			if (items != null && holder.flowRadioGroup != null) {
				// Reassigned each time a row is built, so the shared field holds the options of
				// the row built last. The listeners avoid this by re-reading options from items by
				// their own position.
				optionses = items.get(listItemPosition).getOptions();


				int i = 0;
				for (ResultOrderReview.Data.Options options : optionses) {


					RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_evaltype_review, null);
					rb.setText(options.getOptionName());

					// The button id is the option's index. The check listener uses it both to pick
					// a drawable and to look the option up in the question's list, so the third
					// button has id 2.
					rb.setId(i);

					holder.flowRadioGroup.addView(rb);

					// Only lists of four or two options get face drawables, and option 0 starts
					// checked. This setChecked runs before the listener is attached, so it does
					// not write to evalJson.
					if (optionses.size() == 4) {
						if (i == 0) {
							rb.setChecked(true);
							rb.setButtonDrawable(R.drawable.very_good_face);
						} else if (i == 1) {
							rb.setButtonDrawable(R.drawable.eval_good);
						} else if (i == 2) {
							rb.setButtonDrawable(R.drawable.eval_normal);
						} else if (i == 3) {
							rb.setButtonDrawable(R.drawable.eval_bad);
						}
					} else if (optionses.size() == 2) {
						if (i == 0) {
							rb.setChecked(true);
							rb.setButtonDrawable(R.drawable.very_good_face);
						} else if (i == 1) {
							rb.setButtonDrawable(R.drawable.eval_bad);
						}
					}
					rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								switch (buttonView.getId()) {
									case 0:
										buttonView.setButtonDrawable(R.drawable.very_good_face);
										break;
									case 1:
										// With two options, index 1 is the bad choice, so it gets
										// the bad face rather than the good face.
										buttonView.setButtonDrawable(items.get(listItemPosition).getOptions().size() == 2 ? R.drawable.bad_face : R.drawable.good_face);
										break;
									case 2:
										buttonView.setButtonDrawable(R.drawable.normal_face);
										break;
									case 3:
										buttonView.setButtonDrawable(R.drawable.bad_face);
										break;
								}
							} else {
								switch (buttonView.getId()) {
									case 0:
										buttonView.setButtonDrawable(R.drawable.eval_very_good);
										break;
									case 1:
										// Unchecked buttons fall back to their plain drawables.
										// Index 1 again depends on whether the question has two
										// options or four.
										buttonView.setButtonDrawable(items.get(listItemPosition).getOptions().size() == 2 ? R.drawable.eval_bad : R.drawable.eval_good);
										break;
									case 2:
										buttonView.setButtonDrawable(R.drawable.eval_normal);
										break;
									case 3:
										buttonView.setButtonDrawable(R.drawable.eval_bad);
										break;
								}
							}
							if (isChecked) {

								Map<String, Object> map = new HashMap<>();

								evaluationQuestionOptionId = items.get(listItemPosition).getOptions().get(buttonView.getId()).getEvaluationQuestionOptionId();
								optionName = items.get(listItemPosition).getOptions().get(buttonView.getId()).getOptionName();
								score = items.get(listItemPosition).getOptions().get(buttonView.getId()).getScore();
								evaluationQuestionId = items.get(listItemPosition).getEvaluationQuestionId();
								questionName = items.get(listItemPosition).getQuestionName();

								map.put("evaluationQuestionOptionId", evaluationQuestionOptionId);
								map.put("optionName", optionName);
								map.put("score", score);
								map.put("evaluationQuestionId", evaluationQuestionId);
								map.put("questionName", questionName);

								// Replaces the entry at this question's position instead of adding
								// one, which keeps exactly one map per question.
								evalJson.set(listItemPosition, map);
							}

						}
					});
					i++;
				}
				// Runs only while evalJson is empty and writes defaults for all questions at once.
				// Every question needs at least one option here, or get(0) throws.
				if (evalJson.size() == 0) {

					for (int j = 0; j < items.size(); j++) {
						Map<String, Object> map = new HashMap<>();

						evaluationQuestionOptionId = items.get(j).getOptions().get(0).getEvaluationQuestionOptionId();
						optionName = items.get(j).getOptions().get(0).getOptionName();
						score = items.get(j).getOptions().get(0).getScore();
						evaluationQuestionId = items.get(j).getEvaluationQuestionId();
						questionName = items.get(j).getQuestionName();

						map.put("evaluationQuestionOptionId", evaluationQuestionOptionId);
						map.put("optionName", optionName);
						map.put("score", score);
						map.put("evaluationQuestionId", evaluationQuestionId);
						map.put("questionName", questionName);

						evalJson.add(map);
					}
					setEvalJson(evalJson);

				}
				// Show the answer already stored for this question when the row is built again.
				if (listItemPosition < evalJson.size()) {
					Object chosen = evalJson.get(listItemPosition).get("evaluationQuestionOptionId");
					// Starts at 1 because option 0 is already checked when the row is created.
					// Checking another button here fires its listener, which writes the same
					// values back to evalJson.
					for (int k = 1; k < optionses.size(); k++) {
						if (chosen != null && chosen.equals(optionses.get(k).getEvaluationQuestionOptionId())) {
							((RadioButton) holder.flowRadioGroup.findViewById(k)).setChecked(true);
						}
					}
				}

			}


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Sets the question title with a trailing colon.
		holder.setContent(getItem(listItemPosition));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();
		switch (v.getId()) {
		}
	}


	/**
	 * Description:用来装载每个Item的控件
	 */
	private final class ViewHolder {
		TextView evalTypeName;
		FlowEvalRadioGroup flowRadioGroup;

		public ViewHolder(View v) {
			init();
			evalTypeName = (TextView) v.findViewById(R.id.eval_type_name);
			flowRadioGroup = (FlowEvalRadioGroup) v.findViewById(R.id.review_grid);

		}

		private void init() {
			optionses = new ArrayList<>();
		}

		/**
		 * Description:填充控件
		 */
		public void setContent(ResultOrderReview.Data.ReviewDatas item) {
			evalTypeName.setText(item.getQuestionName() + ":");

		}
	}
}
