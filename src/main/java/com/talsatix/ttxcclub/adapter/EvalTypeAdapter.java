/*
 * Lists evaluation types as rows, each with the type's name and a one-line grid of its rating
 * options from PointsAdapter, and collects one chosen rating per type in evalJson, a list of maps
 * keyed "fchrEvalTypeID" and "fintStar" that callers read through getEvalJson. The first bind with
 * an empty list seeds an entry for every type from the star value of its last option. A grid click
 * in rows 0 to 6 drops that type's seeded entry once, moves the selection mark and face image to
 * the clicked column, and swaps that row's own reused map in at the end of the list; clicks in
 * later rows leave the list unchanged.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.EvalJson;
import com.talsatix.ttxcclub.model.EvalType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvalTypeAdapter extends BaseAdapter implements View.OnClickListener {


    private Context context;
    /**
     * getCount, getItem and every click handler read this list by row index, and a null list gives
     * zero rows.
     */
    private List<EvalType> evalTypes;//评价数组
    /**
     * Holds the options of the row bound most recently; each getView overwrites it and every
     * ViewHolder constructor replaces it with an empty list, so it keeps no per-row state.
     */
    private List<EvalType.Options> optionses;//星星
    /**
     * Only the adapter created for the latest bound row; each row's grid keeps its own instance.
     */
    private PointsAdapter pointsAdapter;
    /**
     * Scratch value shared by the seeding loop and every click handler; each of them writes it
     * before reading it.
     */
    private String fchrEvalTypeID;
    /**
     * Column last marked in row 0, which the next row-0 click clears; it starts at 0, so the first
     * click clears column 0 whether or not it was marked.
     */
    private int oldPosition = 0;
    /**
     * Star value about to be stored: the last option's value while seeding, the clicked option's
     * value during a click.
     */
    private int fintStar;
    private int listItemPosition = 0;
    private int listNum = 0;
    private List<EvalJson> evalJsons;
    /**
     * Last marked columns of rows 1 to 6, one field per row in order through oldNumserven, each
     * used as oldPosition is for row 0.
     */
    private int oldNumtwo = 0;
    private int oldNumTree = 0;
    private int oldNumFour = 0;
    private int oldNumfive = 0;
    private int oldNumsix = 0;
    private int oldNumserven = 0;
    /**
     * The collected ratings; getEvalJson hands out this same list object, and clicks add and
     * remove entries in place, so a caller's reference sees later choices unless setEvalJson swaps
     * the list.
     */
    List<Map<String, Object>> evalJson = new ArrayList<Map<String, Object>>();
    /**
     * Reused maps for rows 0 to 6, map1 through map7 in order; each row clears, removes and
     * re-adds only its own instance, so a row never has more than one click entry in the list.
     */
    Map map1 = new HashMap();
    Map map2 = new HashMap();
    Map map3 = new HashMap();
    Map map4 = new HashMap();
    Map map5 = new HashMap();
    Map map6 = new HashMap();
    Map map7 = new HashMap();
    /**
     * Flags for rows 0 to 6 in order isF, isFi, isFir, isFirs, isFirst, isFirster, iss; each
     * starts true and is cleared on that row's first click so its seeded entry is removed only
     * once.
     */
    private boolean isF=true;
    private boolean isFi=true;
    private boolean isFir=true;
    private boolean isFirs=true;
    private  boolean isFirst=true;
    private boolean isFirster=true;
    private boolean iss=true;



    /**
     * Returns the live list, not a copy; each entry maps "fchrEvalTypeID" to a type ID and
     * "fintStar" to the stored star value.
     */
    public List<Map<String, Object>> getEvalJson() {
        return evalJson;
    }

    /**
     * A non-empty list here stops seeding on the next bind, while an empty one makes the next bind
     * seed again; the row maps, flags and old-column fields keep their values either way.
     */
    public void setEvalJson(List<Map<String, Object>> evalJson) {
        this.evalJson = evalJson;
    }

    /**
     * Scans from the front and removes only the first entry whose ID matches, using equals and
     * counting two nulls as a match; no match leaves the list unchanged. Each row calls it once,
     * before its own map is first added, so with distinct type IDs the entry removed is that
     * type's seeded one.
     */
    private void removeSeededEntry(String typeId) {
        for (int i = 0; i < evalJson.size(); i++) {
            Object id = evalJson.get(i).get("fchrEvalTypeID");
            if (id == null ? typeId == null : id.equals(typeId)) {
                // Returning right after the removal means the loop never continues over the
                // shifted indexes.
                evalJson.remove(i);
                return;
            }
        }
    }

    public List<EvalType> getEvalTypeAdapter() {
        return evalTypes;
    }

    /**
     * Swaps the row data only; evalJson, the row maps, the flags and the old-column fields keep
     * their values and still refer to rows by index.
     */
    public void setEvalTypeAdapter(List<EvalType> evalTypes) {
        this.evalTypes = evalTypes;
    }

    /**
     * A null list is accepted and shows zero rows until setEvalTypeAdapter supplies data.
     */
    public EvalTypeAdapter(Context context, List<EvalType> evalTypes) {
        this.context = context;
        this.evalTypes = evalTypes;
    }


    @Override
    public int getCount() {
        return (evalTypes != null) ? evalTypes.size() : 0;
    }

    @Override
    public EvalType getItem(int position) {

        return (evalTypes != null) ? evalTypes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // The click handler below captures this final copy of the row index; it hides the field of
        // the same name.
        final int listItemPosition=position;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the inflater applies no layout parameters from the root
            // of item_eval.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eval, null);
            holder = new ViewHolder(convertView);
            holder.evalTypeName = (TextView) convertView.findViewById(R.id.eval_type_name);//评价类型名称
            holder.gridView = (GridView) convertView.findViewById(R.id.review_grid);//点评 GridView

            // The else branch reads this tag back to get the holder of a recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (evalTypes != null) {
            if (holder.gridView != null) {
                // Each bind gives the grid a fresh PointsAdapter for this row's options, so a
                // recycled view shows the options of the row it is now bound to.
                optionses = evalTypes.get(position).getOptions();
                // One column per option puts a type's options on a single line; four options give
                // four columns, indexed 0 to 3 in the click handler.
                holder.gridView.setNumColumns(this.optionses.size());
                pointsAdapter = new PointsAdapter(this.context, this.optionses);
                holder.gridView.setAdapter(pointsAdapter);
                //评价List
                if (evalJson.size() == 0) {
                    // Seeding runs only while the list is empty, normally on the first bind, and
                    // covers every type at once rather than only this row; with three types the
                    // list ends up holding three entries in type order.
                    for (int i = 0; i < evalTypes.size(); i++) {
                        // This local map hides the list field inside the loop body, so
                        // this.evalJson below is the list and evalJson is the new entry.
                        Map<String, Object> evalJson = new HashMap<String, Object>();
                        //上传EvalType里的id
                        fchrEvalTypeID = evalTypes.get(i).getFchrEvalTypeID();
                        // After this loop, fintStar holds the star value of the last option of
                        // type i. Each seeded entry gets the value of its own type.
                        for (int j = 0; j < evalTypes.get(i).getOptions().size(); j++) {
                            // A type with no options leaves fintStar as it was, so its entry takes
                            // the value left from the previous type or whatever the field held
                            // before the loop.
                            fintStar = evalTypes.get(i).getOptions().get(j).getFintStar();
                        }
                        evalJson.put("fchrEvalTypeID", fchrEvalTypeID);
                        evalJson.put("fintStar", fintStar);
                        this.evalJson.add(evalJson);
                    }
                    setEvalJson(evalJson);
                }

                // A new listener replaces the old one on every bind; it captures listItemPosition
                // and holder, so it acts on the row this view was last bound to.
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    // Here position is the clicked column, hiding getView's row position, and
                    // listItemPosition gives the row; the type ID and star value are read from
                    // evalTypes at click time.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        fchrEvalTypeID = evalTypes.get(listItemPosition).getFchrEvalTypeID();
                        // For example, clicking column 2 in row 1 stores the star value of option
                        // 2 of type 1.
                        fintStar = evalTypes.get(listItemPosition).getOptions().get(position).getFintStar();              //第几列的点评

                        //选中
                        if (listItemPosition==0){
                            // On the first click in the row, the seeded entry of this row's
                            // type is removed from the list.
                            if (isF) {
                                isF=false;
                                removeSeededEntry(fchrEvalTypeID);
                            }
                            //去除旧置位
                            View oldS = holder.gridView.getChildAt(oldPosition);//lay原来点击过的去选中
                            // getChildAt indexes the grid's child views, which line up with option
                            // columns while the whole row is laid out; clearing the old mark
                            // before setting the new one means clicking the same column twice
                            // leaves it marked.
                            oldS.findViewById(R.id.tv_lay).setSelected(false);
                                View view2 = holder.gridView.getChildAt(position);
                                view2.findViewById(R.id.tv_lay).setSelected(true);
                                // Only columns 0 to 3 get a face image; a click in column 4 or
                                // later moves the selection mark but sets no image, and a face set
                                // by an earlier click stays on its column.
                                if (position == 0) {
                                    View view3 = holder.gridView.getChildAt(position);//选中很好
                                    view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.very_good_face);
                                    view.invalidate();
                                } else if (position == 1) {
                                    View view3 = holder.gridView.getChildAt(position);//选中好
                                    view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.good_face);
                                    view.invalidate();
                                } else if (position == 2) {
                                    View view3 = holder.gridView.getChildAt(position);//选中一般
                                    view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.normal_face);
                                    view.invalidate();
                                } else if (position == 3) {
                                    View view3 = holder.gridView.getChildAt(position);//选中不好
                                    view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.bad_face);
                                    view.invalidate();
                                }
                            // Saved after the marks change so the next row-0 click knows which
                            // column to clear.
                            oldPosition = position;
                            // Clearing first makes map1 empty, so remove matches the first empty
                            // map in the list; every other entry holds two keys, so that is map1's
                            // own earlier entry, and on the first click nothing matches.
                            map1.clear();
                            evalJson.remove(map1);
                            //上传List
                            map1.put("fchrEvalTypeID", fchrEvalTypeID);
                            map1.put("fintStar", fintStar);
                            // Re-adding puts the choice at the end, so entries follow click order:
                            // seeded [A, B, C] becomes [B, C, map1] after a row-0 click and [C,
                            // map1, map2] after a row-1 click.
                            evalJson.add(map1);
                        }else if(listItemPosition==1){
                            // Row 1 repeats the row-0 steps with its own flag isFi, old-column
                            // field oldNumtwo and map map2.
                            if (isFi){
                                isFi=false;
                                removeSeededEntry(fchrEvalTypeID);
                            }
                            View oldS = holder.gridView.getChildAt(oldNumtwo);//lay原来点击过的去选中
                            oldS.findViewById(R.id.tv_lay).setSelected(false);
                            View view2 = holder.gridView.getChildAt(position);
                            view2.findViewById(R.id.tv_lay).setSelected(true);
                            if (position == 0) {
                                View view3 = holder.gridView.getChildAt(position);//选中很好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.very_good_face);
                                view.invalidate();
                            } else if (position == 1) {
                                View view3 = holder.gridView.getChildAt(position);//选中好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.good_face);
                                view.invalidate();
                            } else if (position == 2) {
                                View view3 = holder.gridView.getChildAt(position);//选中一般
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.normal_face);
                                view.invalidate();
                            } else if (position == 3) {
                                View view3 = holder.gridView.getChildAt(position);//选中不好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.bad_face);
                                view.invalidate();
                            }
                            oldNumtwo = position;
                            map2.clear();
                            // As in row 0, removing the cleared map drops only row 1's previous
                            // entry, if there is one.
                            evalJson.remove(map2);
                            //上传List
                            map2.put("fchrEvalTypeID", fchrEvalTypeID);
                            map2.put("fintStar", fintStar);
                            evalJson.add(map2);
                        }else if(listItemPosition==2){
                            // Row 2 repeats the same steps with isFir, oldNumTree and map3.
                            if (isFir){
                                isFir=false;
                                removeSeededEntry(fchrEvalTypeID);
                            }
                            View oldS = holder.gridView.getChildAt(oldNumTree);//lay原来点击过的去选中
                            oldS.findViewById(R.id.tv_lay).setSelected(false);
                            View view2 = holder.gridView.getChildAt(position);
                            view2.findViewById(R.id.tv_lay).setSelected(true);
                            if (position == 0) {
                                View view3 = holder.gridView.getChildAt(position);//选中很好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.very_good_face);
                                view.invalidate();
                            } else if (position == 1) {
                                View view3 = holder.gridView.getChildAt(position);//选中好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.good_face);
                                view.invalidate();
                            } else if (position == 2) {
                                View view3 = holder.gridView.getChildAt(position);//选中一般
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.normal_face);
                                view.invalidate();
                            } else if (position == 3) {
                                View view3 = holder.gridView.getChildAt(position);//选中不好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.bad_face);
                                view.invalidate();
                            }
                            oldNumTree = position;
                            map3.clear();
                            evalJson.remove(map3);
                            //上传List
                            map3.put("fchrEvalTypeID", fchrEvalTypeID);
                            map3.put("fintStar", fintStar);
                            evalJson.add(map3);
                        }else if(listItemPosition==3){
                            // Row 3 repeats the same steps with isFirs, oldNumFour and map4.
                            if (isFirs){
                                isFirs=false;
                                removeSeededEntry(fchrEvalTypeID);
                            }
                            // oldNumFour starts at 0, so the first row-3 click clears column 0
                            // even if that column was never marked.
                            View oldS = holder.gridView.getChildAt(oldNumFour);//lay原来点击过的去选中
                            oldS.findViewById(R.id.tv_lay).setSelected(false);
                            View view2 = holder.gridView.getChildAt(position);
                            view2.findViewById(R.id.tv_lay).setSelected(true);
                            if (position == 0) {
                                View view3 = holder.gridView.getChildAt(position);//选中很好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.very_good_face);
                                view.invalidate();
                            } else if (position == 1) {
                                View view3 = holder.gridView.getChildAt(position);//选中好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.good_face);
                                view.invalidate();
                            } else if (position == 2) {
                                View view3 = holder.gridView.getChildAt(position);//选中一般
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.normal_face);
                                view.invalidate();
                            } else if (position == 3) {
                                View view3 = holder.gridView.getChildAt(position);//选中不好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.bad_face);
                                view.invalidate();
                            }
                            oldNumFour = position;
                            map4.clear();
                            evalJson.remove(map4);
                            //上传List
                            map4.put("fchrEvalTypeID", fchrEvalTypeID);
                            map4.put("fintStar", fintStar);
                            evalJson.add(map4);
                        }else if(listItemPosition==4){
                            // Row 4 repeats the same steps with isFirst, oldNumfive and map5.
                            if (isFirst){
                                isFirst=false;
                                removeSeededEntry(fchrEvalTypeID);
                            }
                            // The grid gets fresh child views on each bind while oldNumfive keeps
                            // its value, so the column cleared here may hold no mark.
                            View oldS = holder.gridView.getChildAt(oldNumfive);//lay原来点击过的去选中
                            oldS.findViewById(R.id.tv_lay).setSelected(false);
                            View view2 = holder.gridView.getChildAt(position);
                            view2.findViewById(R.id.tv_lay).setSelected(true);
                            if (position == 0) {
                                View view3 = holder.gridView.getChildAt(position);//选中很好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.very_good_face);
                                view.invalidate();
                            } else if (position == 1) {
                                View view3 = holder.gridView.getChildAt(position);//选中好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.good_face);
                                view.invalidate();
                            } else if (position == 2) {
                                View view3 = holder.gridView.getChildAt(position);//选中一般
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.normal_face);
                                view.invalidate();
                            } else if (position == 3) {
                                View view3 = holder.gridView.getChildAt(position);//选中不好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.bad_face);
                                view.invalidate();
                            }
                            oldNumfive = position;
                            map5.clear();
                            evalJson.remove(map5);
                            //上传List
                            map5.put("fchrEvalTypeID", fchrEvalTypeID);
                            map5.put("fintStar", fintStar);
                            evalJson.add(map5);
                        }else if(listItemPosition==5){

                            // Row 5 repeats the same steps with isFirster, oldNumsix and map6.
                            if (isFirster){
                                isFirster=false;
                                removeSeededEntry(fchrEvalTypeID);
                            }
                            View oldS = holder.gridView.getChildAt(oldNumsix);//lay原来点击过的去选中
                            oldS.findViewById(R.id.tv_lay).setSelected(false);
                            View view2 = holder.gridView.getChildAt(position);
                            view2.findViewById(R.id.tv_lay).setSelected(true);
                            if (position == 0) {
                                View view3 = holder.gridView.getChildAt(position);//选中很好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.very_good_face);
                                view.invalidate();
                            } else if (position == 1) {
                                View view3 = holder.gridView.getChildAt(position);//选中好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.good_face);
                                view.invalidate();
                            } else if (position == 2) {
                                View view3 = holder.gridView.getChildAt(position);//选中一般
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.normal_face);
                                view.invalidate();
                            } else if (position == 3) {
                                View view3 = holder.gridView.getChildAt(position);//选中不好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.bad_face);
                                view.invalidate();
                            }
                            oldNumsix = position;
                            map6.clear();
                            evalJson.remove(map6);
                            //上传List
                            map6.put("fchrEvalTypeID", fchrEvalTypeID);
                            map6.put("fintStar", fintStar);
                            evalJson.add(map6);
                        }else if(listItemPosition==6){
                            // Row 6, the last row handled, repeats the same steps with iss,
                            // oldNumserven and map7.
                            if (iss){
                                iss=false;
                                removeSeededEntry(fchrEvalTypeID);
                            }
                            View oldS = holder.gridView.getChildAt(oldNumserven);//lay原来点击过的去选中
                            oldS.findViewById(R.id.tv_lay).setSelected(false);
                            View view2 = holder.gridView.getChildAt(position);
                            view2.findViewById(R.id.tv_lay).setSelected(true);
                            if (position == 0) {
                                View view3 = holder.gridView.getChildAt(position);//选中很好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.very_good_face);
                                view.invalidate();
                            } else if (position == 1) {
                                View view3 = holder.gridView.getChildAt(position);//选中好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.good_face);
                                view.invalidate();
                            } else if (position == 2) {
                                View view3 = holder.gridView.getChildAt(position);//选中一般
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.normal_face);
                                view.invalidate();
                            } else if (position == 3) {
                                View view3 = holder.gridView.getChildAt(position);//选中不好
                                view3.findViewById(R.id.eval_image).setBackgroundResource(R.drawable.bad_face);
                                view.invalidate();
                            }
                            oldNumserven = position;
                            map7.clear();
                            evalJson.remove(map7);
                            //上传List
                            map7.put("fchrEvalTypeID", fchrEvalTypeID);
                            map7.put("fintStar", fintStar);
                            evalJson.add(map7);
                        }

                        // A click in row 7 or later reaches this point having changed only the
                        // fchrEvalTypeID and fintStar fields, with the list left as it was.
                        setEvalJson(evalJson);
                    }
                });

            }
        }
        // Runs for new and recycled views alike, after the grid is set up.
        holder.setContent(this.getItem(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a null tag fails on unboxing and a tag of any other type
        // fails the cast.
        int position = (Integer) v.getTag();
        v.getId();
    }


    /**
     * Keeps a row's title and grid views so recycled rows skip the lookups; creating one also
     * resets the adapter's shared optionses list.
     */
    private final class ViewHolder {

        GridView gridView;
        TextView evalTypeName;

        public ViewHolder(View convertView) {
            init();
            evalTypeName = (TextView) convertView.findViewById(R.id.eval_type_name);//评价类型名称
            gridView = (GridView) convertView.findViewById(R.id.review_grid);//点评 GridView
        }

        private void init() {
            // Writes the outer adapter's field, not holder state; getView overwrites it with the
            // row's options right after.
            EvalTypeAdapter.this.optionses = new ArrayList<EvalType.Options>();
        }

        public void setContent(final EvalType e) {

            // A type named Service shows "Service:"; e must not be null.
            evalTypeName.setText(e.getFchrEvalTypeName() + ":");//评价类型

        }
    }
}
