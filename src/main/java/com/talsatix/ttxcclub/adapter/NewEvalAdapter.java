/*
 * Builds one list row per evaluation type, each holding a flow radio group with one face-style
 * radio button per option, and records the current choice for every type in evalJson as a map with
 * "fchrEvalTypeID" and "fintStar". When the first row is built and evalJson is empty, it is seeded
 * with option 0's star for every type. Later taps overwrite the entry at the row's position. When
 * isEvaled is set, the buttons are locked and the stored evaluatedStar of each type decides which
 * one is checked. Callers read the result through getEvalJson.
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
import com.talsatix.ttxcclub.model.EvalJson;
import com.talsatix.ttxcclub.model.EvalType;
import com.talsatix.ttxcclub.view.FlowEvalRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewEvalAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<EvalType> evalTypes;
    private List<EvalType.Options> optionses;
    private PointsAdapter pointsAdapter;
    private int oldPosition = 0;
    private List<EvalJson> evalJsons;
    /**
     * Read only while a row is being inflated, so it must be set before the rows are built; when
     * true, buttons are made unclickable and the checked option comes from the type's
     * evaluatedStar.
     */
    private boolean isEvaled = false;//是否评价过
    /**
     * Scratch values written both by the seeding loop and by the checked-change listener; each
     * write is copied straight into a map, so their values between calls carry no meaning.
     */
    private String fchrEvalTypeID;//评价名字id
    private int fintStar;//评价分数

    public void setEvaled(boolean evaled) {
        isEvaled = evaled;
    }


    /**
     * Indexed like evalTypes: entry k holds the type id and chosen star for evalTypes.get(k). The
     * listener uses set(position), so the list must already be at least as long as the clicked
     * row's position; the seeding in getView ensures this.
     */
    List<Map<String, Object>> evalJson = new ArrayList<>();

    /**
     * Returns the live list held by the adapter, so later taps keep changing what the caller
     * holds.
     */
    public List<Map<String, Object>> getEvalJson() {
        return evalJson;
    }

    /**
     * Replacing the list with an empty one makes the next inflated row reseed defaults; a shorter
     * non-empty list makes set() in the listener throw IndexOutOfBoundsException for positions
     * past its size.
     */
    public void setEvalJson(List<Map<String, Object>> evalJson) {
        this.evalJson = evalJson;
    }

    public List<EvalType> getEvalTypeAdapter() {
        return evalTypes;
    }

    /**
     * Only swaps the source list; the adapter does not notify its list view here.
     */
    public void setEvalTypeAdapter(List<EvalType> evalTypeAdapter) {
        this.evalTypes = evalTypeAdapter;
    }


    public NewEvalAdapter(Context context, List<EvalType> evalTypes) {
        this.context = context;
        this.evalTypes = evalTypes;
    }

    /**
     * Builds a row only when there is no view or when the recycled view's holder was made for
     * another position. So each position keeps its own buttons, listeners and checked state, and a
     * reused row only gets its name text bound again.
     */
    @Override
    public View getView(final int listItemPosition, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The radio buttons and their listeners are created only here, when a row is inflated. A
        // recycled row is reused only for the position it was built for, and only its name text is
        // bound again below.
        if(convertView == null || ((ViewHolder) convertView.getTag()).position != listItemPosition) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaltype, null);
            holder = new ViewHolder(convertView);
            // Storing the position is what lets the recycling check above refuse a view built for
            // another row.
            holder.position = listItemPosition;
            holder.evalTypeName = (TextView)convertView.findViewById(R.id.eval_type_name);
            holder.flowRadioGroup = (FlowEvalRadioGroup) convertView.findViewById(R.id.review_grid);
            if (evalTypes != null && holder.flowRadioGroup != null) {
                // The ViewHolder constructor just reset the shared optionses field to an empty
                // list; it is reassigned here to this row's options, and the restore step below
                // reads it.
                optionses = evalTypes.get(listItemPosition).getOptions();
                final int evaluatedStar = evalTypes.get(listItemPosition).getEvaluatedStar();
                // Each button's view id is set to its option index i. The listener later uses that
                // id to index getOptions(), so button order and option order must match.
                for (int i = 0; i < optionses.size(); i++) {
                    RadioButton rb_check = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_evaltype_review, null);
                    rb_check.setText(evalTypes.get(listItemPosition).getOptions().get(i).getFchrShowName());
                    rb_check.setId(i);
                    holder.flowRadioGroup.addView(rb_check);
                    // Only 4- and 2-option types get drawables or a checked state. Any other count
                    // leaves the buttons plain and unchecked. Example: if evaluatedStar is 3 and
                    // option 2's fintStar is 3, button 2 is checked with normal_face and the
                    // others show their eval_ drawables.
                    if(isEvaled){
                        if((evalTypes.get(listItemPosition).getOptions().size())==4){
                            if(i==0){
                                int fintStar=evalTypes.get(listItemPosition).getOptions().get(i).getFintStar();
                                if(evaluatedStar==fintStar){
                                    // setChecked runs here before the listener is attached further
                                    // down, so this does not write into evalJson.
                                    rb_check.setChecked(true);
                                }
                                rb_check.setButtonDrawable(evaluatedStar==fintStar ? R.drawable.very_good_face : R.drawable.eval_very_good);
                            }else if(i==1){
                                int fintStar=evalTypes.get(listItemPosition).getOptions().get(i).getFintStar();
                                if(evaluatedStar==fintStar){
                                    rb_check.setChecked(true);
                                }
                                rb_check.setButtonDrawable(evaluatedStar==fintStar ? R.drawable.good_face : R.drawable.eval_good);
                            }else if(i==2){
                                int fintStar=evalTypes.get(listItemPosition).getOptions().get(i).getFintStar();
                                if(evaluatedStar==fintStar){
                                    rb_check.setChecked(true);
                                }
                                rb_check.setButtonDrawable(evaluatedStar==fintStar ? R.drawable.normal_face : R.drawable.eval_normal);
                            }else if(i==3){
                                int fintStar=evalTypes.get(listItemPosition).getOptions().get(i).getFintStar();
                                if(evaluatedStar==fintStar){
                                    rb_check.setChecked(true);
                                }
                                rb_check.setButtonDrawable(evaluatedStar==fintStar ? R.drawable.bad_face : R.drawable.eval_bad);
                            }
                        }else if((evalTypes.get(listItemPosition).getOptions().size())==2){
                            if(i==0){
                                int fintStar=evalTypes.get(listItemPosition).getOptions().get(i).getFintStar();
                                if(evaluatedStar==fintStar){
                                    rb_check.setChecked(true);
                                }
                                rb_check.setButtonDrawable(evaluatedStar==fintStar ? R.drawable.very_good_face : R.drawable.eval_very_good);
                            }else if(i==1){
                                int fintStar=evalTypes.get(listItemPosition).getOptions().get(i).getFintStar();
                                if(evaluatedStar==fintStar){
                                    rb_check.setChecked(true);
                                }
                                rb_check.setButtonDrawable(evaluatedStar==fintStar ? R.drawable.bad_face : R.drawable.eval_bad);
                            }
                        }
                    }else{
                        // Without a prior evaluation, option 0 is preselected with its face. This
                        // matches the default seeding below, which stores option 0's star for
                        // every type.
                        if((evalTypes.get(listItemPosition).getOptions().size())==4){
                            if(i==0){
                                rb_check.setChecked(true);
                                rb_check.setButtonDrawable(R.drawable.very_good_face);
                            }else if(i==1){
                                rb_check.setButtonDrawable(R.drawable.eval_good);
                            }else if(i==2){
                                rb_check.setButtonDrawable(R.drawable.eval_normal);
                            }else if(i==3){
                                rb_check.setButtonDrawable(R.drawable.eval_bad);
                            }
                        }else if((evalTypes.get(listItemPosition).getOptions().size())==2){
                            if(i==0){
                                rb_check.setChecked(true);
                                rb_check.setButtonDrawable(R.drawable.very_good_face);
                            }else if(i==1){
                                rb_check.setButtonDrawable(R.drawable.eval_bad);
                            }
                        }
                    }
                    if(isEvaled){
                        rb_check.setClickable(false);
                    }else{
                        rb_check.setClickable(true);
                    }
                    // Fires for taps and for programmatic setChecked calls made after this point,
                    // such as the restore step below.
                    rb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // For id 1 the face depends on the option count, because in a 2-option
                            // type the second option is the bad one.
                            if (isChecked) {
                                int id = buttonView.getId();
                                if (id == 0) {
                                    buttonView.setButtonDrawable(R.drawable.very_good_face);
                                } else if (id == 1) {
                                    buttonView.setButtonDrawable(evalTypes.get(listItemPosition).getOptions().size() == 2 ? R.drawable.bad_face : R.drawable.good_face);
                                } else if (id == 2) {
                                    buttonView.setButtonDrawable(R.drawable.normal_face);
                                } else if (id == 3) {
                                    buttonView.setButtonDrawable(R.drawable.bad_face);
                                }
                                // A new map replaces the row's entry. Example: checking button 2
                                // in row 3 stores row 3's type id and options.get(2).getFintStar()
                                // at index 3.
                                Map<String, Object> maps = new HashMap<String, Object>();
                                fchrEvalTypeID = evalTypes.get(listItemPosition).getFchrEvalTypeID();
                                fintStar = evalTypes.get(listItemPosition).getOptions().get(id).getFintStar();
                                maps.put("fchrEvalTypeID", fchrEvalTypeID);
                                maps.put("fintStar", fintStar);
                                // 将数据列表中的指定位置元素使用参数指定内容取代
                                evalJson.set(listItemPosition, maps);
                            } else {
                                // On uncheck the button only goes back to its eval_ drawable;
                                // evalJson is left as the last checked option wrote it.
                                int id = buttonView.getId();
                                if (id == 0) {
                                    buttonView.setButtonDrawable(R.drawable.eval_very_good);
                                } else if (id == 1) {
                                    buttonView.setButtonDrawable(evalTypes.get(listItemPosition).getOptions().size() == 2 ? R.drawable.eval_bad : R.drawable.eval_good);
                                } else if (id == 2) {
                                    buttonView.setButtonDrawable(R.drawable.eval_normal);
                                } else if (id == 3) {
                                    buttonView.setButtonDrawable(R.drawable.eval_bad);
                                }
                            }
                        }
                    });
                }
                // Runs only when the list is empty, which in practice means the first row ever
                // built. It fills entries for all types at once, not just this row. Every type
                // must have at least one option, since get(0) is read. Example: three types give
                // three maps, each with option 0's star.
                if (evalJson.size() == 0) {
                    for (int k = 0; k < evalTypes.size(); k++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        fchrEvalTypeID = evalTypes.get(k).getFchrEvalTypeID();
                        fintStar = evalTypes.get(k).getOptions().get(0).getFintStar();
                        map.put("fchrEvalTypeID", fchrEvalTypeID);
                        map.put("fintStar", fintStar);
                        evalJson.add(map);
                    }
                    // 将evalJson重新赋值给评价列表
                    setEvalJson(evalJson);
                }
                // A row built again for its type shows the choice already stored for that type.
                if (!isEvaled && listItemPosition < evalJson.size()) {
                    // The stored star is an Integer, and getFintStar() is boxed for equals(). The
                    // loop starts at 1 because option 0 was already checked by default. If no
                    // option matches, nothing changes. Example: a stored star of 4 matching option
                    // 2 checks button 2, and the listener then writes that same star back.
                    Object chosen = evalJson.get(listItemPosition).get("fintStar");
                    for (int k = 1; k < optionses.size(); k++) {
                        if (chosen != null && chosen.equals(optionses.get(k).getFintStar())) {
                            ((RadioButton) holder.flowRadioGroup.findViewById(k)).setChecked(true);
                        }
                    }
                }
            }
            // Only newly built rows get a tag; the else branch relies on it being present.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and reused rows, so the type name always matches the current position.
        holder.setContent(getItem(listItemPosition));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        int id = v.getId();
    }

    @Override
    public int getCount() {
        // A null type list shows as an empty list instead of throwing.
        return evalTypes != null ? evalTypes.size() : 0;
    }

    @Override
    public EvalType getItem(int position) {
        return evalTypes != null ? evalTypes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change if evalTypes is reordered.
        return position;
    }

    /**
     * position starts at -1, so a holder that has not yet been assigned a row never matches a real
     * position.
     */
    private final class ViewHolder {
        TextView evalTypeName;
        FlowEvalRadioGroup flowRadioGroup;
        int position = -1;

        public ViewHolder(View convertView) {
            init();
            evalTypeName =(TextView)convertView.findViewById(R.id.eval_type_name);
            flowRadioGroup = (FlowEvalRadioGroup) convertView.findViewById(R.id.review_grid);
        }

        /**
         * Resets the adapter-wide optionses field, not a holder field; getView reassigns it right
         * after construction.
         */
        private void init() {
            optionses = new ArrayList<>();
        }

        public void setContent(EvalType evalType) {
            // Appends a colon after the type name as the row label.
            evalTypeName.setText(evalType.getFchrEvalTypeName()+":");
        }
    }

}
