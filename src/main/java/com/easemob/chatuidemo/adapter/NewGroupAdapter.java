/*
 * Binds join-group requests to rows built from the same layout as friend requests. Each row shows
 * the requester, the target group name with the attached message, and either agree and refuse
 * buttons or a status label. getView reuses rows through a self-tagging ViewHolder, copies the
 * entry's FAID and group fields onto it, and uses verifyType and faagree to pick the visible
 * controls. A button click POSTs the FAID, GBUserID and FAAgree 1 or 2 to AgreeJoinGroup. When
 * FriendInfoActivity.isRefused returns false for the response, the answer is written into the bean
 * and the row is updated.
 */
package com.easemob.chatuidemo.adapter;

import com.brameria.Legaland.Constants;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.easemob.chatuidemo.bean.NewFriendBean;
import com.easemob.chatuidemo.view.CircleImageView;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewGroupAdapter extends android.widget.BaseAdapter {
    /**
     * The caller's list reference is kept as it is; the click callbacks change the faagree of its
     * beans.
     */
    private List<NewFriendBean> list;
    private Context context;

    /**
     * Leaves list and context null, while getCount and getView both read them; only the
     * two-argument constructor sets them.
     */
    public NewGroupAdapter() {}

    public NewGroupAdapter(Context context, List<NewFriendBean> totalList) {
        this.context = context;
        list = totalList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so callers that need the bean must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row creates a ViewHolder that tags itself onto the view, so the getTag call below
        // finds it for both fresh and recycled rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_invite_msg, null);
            new ViewHolder(convertView);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        Picasso.with(context).load(list.get(position).getAvator()).placeholder(R.drawable.default_img).into(holder.avator);
        holder.name.setText(list.get(position).getName());
        // The group name is placed inside the message: GBName Law with reason hello gives
        // 附加信息：申请加入Law群！   hello, and a null field shows as the text null.
        holder.reason.setText("附加信息：申请加入" + list.get(position).getGBName() + "群！   " + list.get(position).getReason());
        // These fields are refreshed at every bind, so the listeners send the values of the entry
        // now shown rather than those of an earlier entry that used this view.
        holder.faID = list.get(position).getFaID();
        holder.GBID = list.get(position).getGBID();
        holder.GBName = list.get(position).getGBName();
        holder.GBPic = list.get(position).getGBPic();
        holder.GBUserId = list.get(position).getGBUserId();
        // Both buttons appear only when verifyType is "0" and faagree is neither "1" nor "2".
        // Other verifyTypes show the waiting label while unanswered, and faagree "1" or "2" shows
        // the agreed or refused label in either case.
        if ("0".equals(list.get(position).getVerifyType())) {
            if ("1".equals(list.get(position).getFaagree())) {
                holder.status.setVisibility(View.GONE);
                holder.disagree.setVisibility(View.GONE);
                holder.tv_agree_info.setVisibility(View.VISIBLE);
                holder.tv_agree_info.setText("已同意");
            } else if ("2".equals(list.get(position).getFaagree())) {
                holder.status.setVisibility(View.GONE);
                holder.disagree.setVisibility(View.GONE);
                holder.tv_agree_info.setVisibility(View.VISIBLE);
                holder.tv_agree_info.setText("已拒绝");
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.disagree.setVisibility(View.VISIBLE);
                holder.tv_agree_info.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(list.get(position).getFaagree())) {
                holder.status.setVisibility(View.GONE);
                holder.disagree.setVisibility(View.GONE);
                holder.tv_agree_info.setVisibility(View.VISIBLE);
                holder.tv_agree_info.setText("已同意");
            } else if ("2".equals(list.get(position).getFaagree())) {
                holder.status.setVisibility(View.GONE);
                holder.disagree.setVisibility(View.GONE);
                holder.tv_agree_info.setVisibility(View.VISIBLE);
                holder.tv_agree_info.setText("已拒绝");
            } else {
                holder.status.setVisibility(View.GONE);
                holder.disagree.setVisibility(View.GONE);
                holder.tv_agree_info.setVisibility(View.VISIBLE);
                holder.tv_agree_info.setText("等待验证");
            }
        }
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates its own HttpUtils and posts to AgreeJoinGroup, adding the
                // token header only when one is cached.
                HttpUtils http = new HttpUtils();
                String url = Constants.SERVER_URL + "/FriendAuth/AgreeJoinGroup";
                RequestParams params = new RequestParams();
                if (! TextUtils.isEmpty(LocalCache.getInstance(context).getToken())) {
                    params.setHeader("Authorization", "Basic:" + LocalCache.getInstance(context).getToken());
                }
                params.addBodyParameter("FAID", holder.faID);
                // Unlike the friend request, this also sends the GBUserID copied onto the holder
                // at bind time.
                params.addBodyParameter("GBUserID", holder.GBUserId);
                params.addBodyParameter("FAAgree", "1");
                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // When isRefused returns true for the raw body, the bean and the row stay
                        // unchanged.
                        if (FriendInfoActivity.isRefused(context, responseInfo.result)) {
                            return;
                        }
                        Toast.makeText(context, "同意", Toast.LENGTH_SHORT).show();
                        // Writing faagree into the bean keeps the agreed label when the row is
                        // rebound, and the direct view changes below update this holder at once.
                        list.get(position).setFaagree("1");
                        notifyDataSetChanged();
                        holder.status.setVisibility(View.GONE);
                        holder.disagree.setVisibility(View.GONE);
                        holder.tv_agree_info.setVisibility(View.VISIBLE);
                        holder.tv_agree_info.setText("已同意");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The bean is not changed on failure, so the buttons stay and the user can
                        // try again.
                        Toast.makeText(context, "访问失败" + e.fillInStackTrace(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        holder.disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same request as the agree button but with FAAgree 2, which later binds
                // show as the refused label.
                HttpUtils http = new HttpUtils();
                String url = Constants.SERVER_URL + "/FriendAuth/AgreeJoinGroup";
                RequestParams params = new RequestParams();
                if (! TextUtils.isEmpty(LocalCache.getInstance(context).getToken())) {
                    params.setHeader("Authorization", "Basic:" + LocalCache.getInstance(context).getToken());
                }
                params.addBodyParameter("FAID", holder.faID);
                params.addBodyParameter("GBUserID", holder.GBUserId);
                params.addBodyParameter("FAAgree", "2");
                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (FriendInfoActivity.isRefused(context, responseInfo.result)) {
                            return;
                        }
                        Toast.makeText(context, "拒绝", Toast.LENGTH_SHORT).show();
                        // Storing 2 makes every later bind of this entry take the refused branch.
                        list.get(position).setFaagree("2");
                        notifyDataSetChanged();
                        holder.status.setVisibility(View.GONE);
                        holder.disagree.setVisibility(View.GONE);
                        holder.tv_agree_info.setVisibility(View.VISIBLE);
                        holder.tv_agree_info.setText("已拒绝");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(context, "访问失败" + e.fillInStackTrace(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Looks up the row's views once and sets itself as the view's tag, which is how getView gets
     * it back on reuse.
     */
    class ViewHolder {
        public ViewHolder(View v) {
            avator = (CircleImageView) v.findViewById(R.id.avatar);
            reason = (TextView) v.findViewById(R.id.message);
            name = (TextView) v.findViewById(R.id.name);
            status = (Button) v.findViewById(R.id.user_state);
            disagree = (Button) v.findViewById(R.id.user_disagree);
            tv_agree_info = (TextView) v.findViewById(R.id.tv_agree_info);
            groupContainer = (LinearLayout) v.findViewById(R.id.ll_group);
            groupname = (TextView) v.findViewById(R.id.tv_groupName);
            v.setTag(this);
        }

        CircleImageView avator;
        TextView reason;
        TextView name;
        Button status;
        Button disagree;
        TextView tv_agree_info;
        LinearLayout groupContainer;
        TextView groupname;
        /**
         * FAID of the entry last bound to this row, sent by both button listeners.
         */
        String faID;
        String GBID;
        String GBName;
        String GBPic;
        /**
         * Sent as GBUserID together with the FAID in both agree and refuse requests.
         */
        String GBUserId;
    }
}
