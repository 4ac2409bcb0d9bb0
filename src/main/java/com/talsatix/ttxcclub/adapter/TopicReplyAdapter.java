/*
 * Renders each reply as an avatar plus one text line of the form "from[楼主]回复to：content", with
 * emoji converted. The author and target names become clickable spans in the text. A name tap
 * opens the login screen for a logged-out user, switches to the zone fragment for the user's own
 * name, and otherwise opens OthersZoneActivity. topicUserId decides which names get the 楼主 tag.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.OthersZoneActivity;
import com.talsatix.ttxcclub.model.Reply;
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.multiactiontextview.InputObject;
import com.vallazo.common.view.multiactiontextview.MultiActionTextView;
import com.vallazo.common.view.multiactiontextview.MultiActionTextviewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TopicReplyAdapter extends ArrayAdapter<Reply> {

    private Context context;
    private DisplayImageOptions options;
    /**
     * User id of the topic's author; a reply's sender or target with this id gets the 楼主 tag.
     */
    private long topicUserId;
    /**
     * Operation type stored on each clickable span and checked by the click listener.
     */
    private final int NAME_CLICKED = 1;

    public TopicReplyAdapter(Context context, List<Reply> replies, long topicUserId){
        super(context,0,replies);
        this.context=context;
        this.topicUserId=topicUserId;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_topic_reply,null);
            viewHolder=new ViewHolder(convertView);
            // The holder is cached on the row view so recycled rows skip the lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        Reply reply=getItem(position);
        viewHolder.setContent(reply);

        return convertView;
    }

    private final class ViewHolder{
        CustomShapeImageView imgAvatar;
        TextView tvReplyContent;

        public ViewHolder(View view){
            imgAvatar=(CustomShapeImageView)view.findViewById(R.id.item_topic_reply_img_avatar);
            tvReplyContent =(TextView) view.findViewById(R.id.item_topic_reply_tv_content);
        }

        public void setContent(Reply reply) {
            ImageLoaderUtil.display(context, reply.getUser().getAvatar(), imgAvatar, options);

            // The leading space characters are part of fromName, so the first clickable span,
            // which starts at 0, covers them as well as the name.
            String fromName="\u3000\u3000\u2000"+reply.getUser().getName();
            String toName="";
            String action = "";
            String content=reply.getContent();
            StringBuilder stringBuilder=new StringBuilder();
            if(reply.getUser().getUserId() ==topicUserId){
                fromName += "[楼主]";
            }
            stringBuilder.append(fromName);
            // 回复 is added only when the target's id is non-zero. A non-null target with id 0 still
            // has its name appended, but without 回复.
            if(reply.getToUser()!=null && reply.getToUser().getUserId() != 0){
                action = "回复";
            }
            if(reply.getToUser()!=null){
                stringBuilder.append(action);
                String text = reply.getToUser().getName();
                
                if(reply.getToUser().getUserId()==topicUserId){
                    text+="[楼主]";
                }
                toName = text;
                stringBuilder.append(toName);
            }

            StringBuilder span =stringBuilder.append("：").append(content);
            // Span offsets below are worked out from the lengths of the plain strings and applied
            // to the emoji-converted text.
            SpannableString spanStr = EmojiUtil.getExpressionString(context,span.toString());
            SpannableStringBuilder spanBuilder =new SpannableStringBuilder(spanStr);
            int fromPosition=0;
            // Example: sender "Ann" who is not the author gives fromName length 3 + 3 = 6, so the
            // span is [0,6). A target "Bob[楼主]" after 回复 then starts at 6 + 2 = 8 and ends at 8 +
            // 6 = 14.
            int toPosition=fromName.length();
            InputObject inputObject =new InputObject();
            inputObject.setStartSpan(fromPosition);
            inputObject.setEndSpan(toPosition);
            inputObject.setStringBuilder(spanBuilder);
            inputObject.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
            inputObject.setOperationType(NAME_CLICKED);
            // The user id stored here is read back in MyMultiActionClickListener to decide where a
            // name tap leads.
            inputObject.setInputObject(reply.getUser().getUserId());
            MultiActionTextView.addActionOnTextViewWithoutLink(inputObject);
            if(reply.getToUser()!=null){
                fromPosition = fromPosition +fromName.length()+action.length();
                toPosition = fromPosition +toName.length();
                InputObject inputObject2 =new InputObject();
                inputObject2.setStartSpan(fromPosition);
                inputObject2.setEndSpan(toPosition);
                inputObject2.setStringBuilder(spanBuilder);
                inputObject2.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
                inputObject2.setOperationType(NAME_CLICKED);
                inputObject2.setInputObject(reply.getToUser().getUserId());
                MultiActionTextView.addActionOnTextViewWithoutLink(inputObject2);
            }
            // Applies the builder with its registered spans to the TextView, with tufts_blue as
            // the colour passed for the spans.
            MultiActionTextView.setSpannableText(tvReplyContent, spanBuilder,
                    context.getResources().getColor(R.color.tufts_blue));

        }
    }
    
    class MyMultiActionClickListener implements MultiActionTextviewClickListener{
        @Override
        public void onTextClick(InputObject inputObject) {
            Intent intent;
            int operationType = inputObject.getOperationType();
            long userId; 
            // Only name spans are handled; a span of any other operation type does nothing when
            // tapped.
            if(operationType == NAME_CLICKED){
                userId = (long) inputObject.getInputObject();
                if (!F.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                } else {
                    // Relies on F.mUser being set whenever F.isLogin() is true; the user's own
                    // name switches fragments through EventBus instead of opening an activity.
                    boolean isLoginUser = userId == F.mUser.getUserId();
                    if (isLoginUser) {
                        EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                    } else {
                        intent = new Intent(context, OthersZoneActivity.class);
                        intent.putExtra("user_id", userId);
                        context.startActivity(intent);
                    }
                }
            }
            
            
        }
    }
}
