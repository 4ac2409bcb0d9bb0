/*
 * Builds one list row per evaluation type, each holding a FlowEvalRadioGroup with one radio button
 * per option, and records the chosen star value per type in evalJson. That list is indexed by row
 * position and holds maps with the keys "fchrEvalTypeID" and "fintStar". getView inflates rows,
 * fills default entries on the first bind and attaches a check listener that overwrites the entry
 * for its row. Callers read the results back through getEvalJson. Button icons switch between face
 * and outline drawables according to the button id and the row's option count.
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

public class EvalAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<EvalType> evalTypes;
    private PointsAdapter pointsAdapter;
    private int oldPosition = 0;
    /**
     * One map per evaluation type in list order; the check listener writes with set(position), so
     * the list must already hold an entry for every row.
     */
    List<Map<String, Object>> evalJson = new ArrayList<Map<String, Object>>();
    /**
     * Shared by all rows, reassigned for each inflated row and reset by ViewHolder.init, so
     * listeners never read it.
     */
    private List<EvalType.Options> optionses;
    /**
     * Scratch values overwritten on every write into evalJson.
     */
    private String fchrEvalTypeID;
    private int fintStar;
    private List<EvalJson> evalJsons;

    public List<Map<String, Object>> getEvalJson() {
        return evalJson;
    }

    /**
     * Default entries are only built when the list is empty, so a supplied list that is non-empty
     * but shorter than getCount() makes the listener's set throw IndexOutOfBoundsException.
     */
    public void setEvalJson(List<Map<String, Object>> evalJson) {
        this.evalJson = evalJson;
    }

    public List<EvalType> getEvalTypeAdapter() {
        return evalTypes;
    }

    /**
     * evalJson is not cleared here, so existing entries keep their positions against the new
     * types.
     */
    public void setEvalTypeAdapter(List<EvalType> EvalTypes) {
        this.evalTypes = EvalTypes;
    }

    public EvalAdapter(Context context, List<EvalType> EvalTypes) {
        this.context = context;
        this.evalTypes = EvalTypes;
    }

    @Override
    public View getView(final int listItemPosition, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Option buttons and their listeners are built when a row is inflated. A row built for
        // another position is not reused, since its buttons and captured listItemPosition belong there.
        if (convertView == null || ((ViewHolder) convertView.getTag()).position != listItemPosition) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaltype, null);
            // The constructor runs ViewHolder.init, which empties optionses before the row's
            // options are loaded below.
            holder = new ViewHolder(convertView);
            holder.evalTypeName = (TextView) convertView.findViewById(R.id.eval_type_name);
            holder.flowRadioGroup = (FlowEvalRadioGroup) convertView.findViewById(R.id.review_grid);
            if (evalTypes != null) {
                if (holder.flowRadioGroup != null) {
                    optionses = evalTypes.get(listItemPosition).getOptions();
                    // Captured as a final local so each listener keeps its own row's count while
                    // the shared optionses field moves on to later rows.
                    final int optionCount = optionses.size();
                    int i = 0;
                    for (EvalType.Options options : optionses) {
                        final RadioButton button =
                                (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_evaltype_review, null);
                        button.setText(options.getFchrShowName());
                        // The id doubles as the option index: the listener uses it to index
                        // getOptions() and to choose a drawable, and the restore loop finds
                        // buttons by it within this row's group.
                        button.setId(i);
                        holder.flowRadioGroup.addView(button);
                        // Four options map to very good, good, normal and bad; two map to very
                        // good and bad. Any other count gets neither a preset drawable nor a
                        // preselected button.
                        if (optionses.size() == 4) {
                            if (i == 0) {
                                // The listener is attached only further down, so this default
                                // check does not write into evalJson.
                                button.setChecked(true);
                                button.setButtonDrawable(R.drawable.very_good_face);
                            } else if (i == 1) {
                                button.setButtonDrawable(R.drawable.eval_good);
                            } else if (i == 2) {
                                button.setButtonDrawable(R.drawable.eval_normal);
                            } else if (i == 3) {
                                button.setButtonDrawable(R.drawable.eval_bad);
                            }
                        } else if (optionses.size() == 2) {
                            if (i == 0) {
                                button.setChecked(true);
                                button.setButtonDrawable(R.drawable.very_good_face);
                            } else if (i == 1) {
                                button.setButtonDrawable(R.drawable.eval_bad);
                            }
                        }
                        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    int id = buttonView.getId();
                                    if (id == 0) {
                                        buttonView.setButtonDrawable(R.drawable.very_good_face);
                                    } else if (id == 1 && optionCount == 2) {
                                        buttonView.setButtonDrawable(R.drawable.bad_face);
                                    } else if (id == 1) {
                                        buttonView.setButtonDrawable(R.drawable.good_face);
                                    } else if (id == 2) {
                                        buttonView.setButtonDrawable(R.drawable.normal_face);
                                    } else if (id == 3) {
                                        buttonView.setButtonDrawable(R.drawable.bad_face);
                                    }
                                    // The entry for this row is replaced whole. For example,
                                    // picking id 3 in row 2 stores row 2's type ID with option 3's
                                    // fintStar at index 2.
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    fchrEvalTypeID = evalTypes.get(listItemPosition).getFchrEvalTypeID();
                                    fintStar = evalTypes.get(listItemPosition).getOptions().get(id).getFintStar();
                                    map.put("fchrEvalTypeID", fchrEvalTypeID);
                                    map.put("fintStar", fintStar);
                                    evalJson.set(listItemPosition, map);
                                } else {
                                    // An unchecked button reverts to its outline drawable, again
                                    // treating index 1 of a two-option row as bad.
                                    int id = buttonView.getId();
                                    if (id == 0) {
                                        buttonView.setButtonDrawable(R.drawable.eval_very_good);
                                    } else if (id == 1 && optionCount == 2) {
                                        buttonView.setButtonDrawable(R.drawable.eval_bad);
                                    } else if (id == 1) {
                                        buttonView.setButtonDrawable(R.drawable.eval_good);
                                    } else if (id == 2) {
                                        buttonView.setButtonDrawable(R.drawable.eval_normal);
                                    } else if (id == 3) {
                                        buttonView.setButtonDrawable(R.drawable.eval_bad);
                                    }
                                }
                            }
                        });
                        i++;
                    }
                    // Default every type to its first option until the user picks another
                    if (evalJson.size() == 0) {
                        // Option 0's star is stored for each type, matching the button preselected
                        // in every row.
                        for (int k = 0; k < evalTypes.size(); k++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            fchrEvalTypeID = evalTypes.get(k).getFchrEvalTypeID();
                            fintStar = evalTypes.get(k).getOptions().get(0).getFintStar();
                            map.put("fchrEvalTypeID", fchrEvalTypeID);
                            map.put("fintStar", fintStar);
                            evalJson.add(map);
                        }
                        setEvalJson(evalJson);
                    }
                    // A row built again for its type shows the choice already stored for that type.
                    if (listItemPosition < evalJson.size()) {
                        // Index 0 is skipped because it is checked by default. For example, a
                        // stored 3 matching option 2's fintStar checks the button with id 2. The
                        // listener is attached by then, so it fires and rewrites the same entry
                        // and icon.
                        Object chosen = evalJson.get(listItemPosition).get("fintStar");
                        for (int k = 1; k < optionses.size(); k++) {
                            if (chosen != null && chosen.equals(optionses.get(k).getFintStar())) {
                                ((RadioButton) holder.flowRadioGroup.findViewById(k)).setChecked(true);
                            }
                        }
                    }
                }
            }
            // Lets the next getView tell whether this row was built for the position being asked
            // for.
            holder.position = listItemPosition;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both fresh and reused rows, so the type name is always set for the current
        // position.
        holder.setContent(getItem(listItemPosition));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ((Integer) v.getTag()).intValue();
        v.getId();
    }

    public int getCount() {
        // An absent type list shows as an empty list.
        return evalTypes != null ? evalTypes.size() : 0;
    }

    public EvalType getItem(int position) {

        // Returns null when there are no types; getView only asks for positions below getCount().
        return evalTypes != null ? evalTypes.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's name label and option group, along with the position whose buttons and
     * listeners the row carries.
     */
    private final class ViewHolder {
        TextView evalTypeName;
        FlowEvalRadioGroup flowRadioGroup;
        /**
         * -1 marks a holder not yet bound to any position.
         */
        int position = -1;

        public ViewHolder(View rowView) {
            init();
            evalTypeName = (TextView) rowView.findViewById(R.id.eval_type_name);
            flowRadioGroup = (FlowEvalRadioGroup) rowView.findViewById(R.id.review_grid);
        }

        /**
         * Resets the adapter's shared optionses field, not a holder-local list.
         */
        private void init() {
            optionses = new ArrayList<EvalType.Options>();
        }

        public void setContent(EvalType evalType) {
            // Shows the type name followed by a colon, e.g. "Service:".
            evalTypeName.setText(evalType.getFchrEvalTypeName() + ":");
        }
    }
}
