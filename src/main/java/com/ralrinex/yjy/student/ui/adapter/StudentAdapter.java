/*
 * Adapter for a RecyclerView that lists one teacher's students: a one-to-one summary row at
 * position 0, then one row per class group, with sticky section headers drawn through
 * BaseHeadDecorImpl. setData stores the bean and its class list and sets the noContent flag.
 * getItemCount, getItemViewType and getHeaderId then map every position from those three fields.
 * The inner holders read the adapter's bean, classItems, context and noContentHeight directly, so
 * they are only bound after setData has run. When both the class and solo lists are empty, the
 * whole list collapses to a single TYPE_ONE row.
 */
package com.ralrinex.yjy.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHeiItalic;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.sys.DateUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.ui.viewholder.OneHolder;
import com.ralrinex.yjy.mark.main.widget.recyclerview.BaseHeadDecorImpl;
import com.ralrinex.yjy.me.widget.CircleImageView;
import com.ralrinex.yjy.student.controler.Main4OneToOneActivity;
import com.ralrinex.yjy.student.controler.StudentClassInfoActivity;
import com.ralrinex.yjy.student.model.StudentBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class StudentAdapter extends BaseHeadDecorImpl<RecyclerView.ViewHolder, StudentAdapter.TitleHolder> {

    /**
     * View type for the single row shown when there are neither classes nor solo students; it is
     * inflated as a OneHolder and never bound.
     */
    private static final int TYPE_ONE = -1;
    private static final int TYPE_OTO = 0;
    private static final int TYPE_ClA = 1;
    /**
     * True only when the last setData call had empty class and solo lists; it forces a one-row
     * list.
     */
    boolean noContent;

    StudentBean bean;
    List<StudentBean.ClassItem> classItems;
    LayoutInflater mInflater;

    Context context;
    //班级无班组高度
    int noContentHeight;


    public StudentAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.classItems = new ArrayList<StudentBean.ClassItem>();
        this.context = context;
        // Height of the class row that shows the empty-class placeholder: screen height minus
        // status bar minus 306dp. For example, a 1920px screen with a 72px status bar at density 3
        // gives 1920 - 72 - 918 = 930px.
        this.noContentHeight = UtilMethod.getScreenHeight(context)
                -UtilMethod.getStatusBarHeight(context)
                -UtilMethod.dipToPixel(context,306);
    }


    /**
     * The bean and both of its lists must be non-null, because their sizes are read here without
     * checks; classItems is taken from the bean, not copied, so later changes to that list show up
     * on the next bind.
     */
    public void setData(StudentBean bean) {
        this.bean = bean;
        this.classItems = bean.classItems;
        if (bean.classItems.size() + bean.soloStudentItems.size() == 0) {
            noContent = true;
        } else {
            noContent = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the one-to-one row and every later position is a class row; with no
        // bean the type is TYPE_ClA, but the count is then 0, so nothing is bound.
        if (bean != null) {
            if (noContent) {
                return TYPE_ONE;
            } else {
                return position <= 0 ? TYPE_OTO : TYPE_ClA;
            }
        } else {
            return TYPE_ClA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than class or one-to-one, which in practice is TYPE_ONE, gets a
        // OneHolder.
        return viewType == TYPE_ClA ? new ClaHolder(mInflater.inflate(R.layout.stu_item_cla, parent, false))
                : viewType == TYPE_OTO ? new OtoHolder(mInflater.inflate(R.layout.stu_item_oto, parent, false))
                :new OneHolder(mInflater.inflate(R.layout.stu_item_one,parent,false)) ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // TYPE_ONE has no case, so the empty-state row keeps whatever its layout shows when
        // inflated.
        switch (getItemViewType(position)) {
            case TYPE_OTO:
                OtoHolder otoHolder = (OtoHolder) holder;
                otoHolder.bindView();
                break;
            case TYPE_ClA:
                ClaHolder claHolder = (ClaHolder) holder;
                claHolder.bindView(position);
                break;

        }


    }

    @Override
    public int getItemCount() {
        // Examples: 3 classes give 4 rows (summary plus three classes); no classes but some solo
        // students give 2 rows, where position 1 is a class holder showing the empty placeholder;
        // no data at all gives 1 row.
        return bean != null ? (noContent ? 1 : classItems.size() == 0 ? 2 : classItems.size() + 1) : 0;
    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 and the no-content row return -1, position 1 returns 1, and every later
        // position returns 2, so the class rows from position 2 onward share one header id.
        return bean != null ? (noContent ? -1 : position <= 0 ? -1 : position == 1 ? 1 : 2) : -1;

    }

    @Override
    public void onBindHeaderViewHolder(TitleHolder holder, int position) {
        if (bean != null) {
            // Positions above 1 get the class-group label; position 1 and below get the one-to-one
            // label.
            if (position > 1) {
                holder.text.setText("班组");
            } else {
                holder.text.setText("一对一");
            }
        }

    }

    @Override
    public TitleHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.title_stu_main, null);
        // The header is inflated without a parent, so it gets explicit layout params: full width
        // and a fixed height of 32dp.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(context, 32)));

        return new TitleHolder(view);
    }


    /**
     * Row for one class group, or the full-height empty placeholder when the class list is empty;
     * its views and layout params are looked up once here and changed on each bind.
     */
    class ClaHolder extends RecyclerView.ViewHolder {
        TextViewForLanTingHei name;
        TextViewForLanTingHei time;
        TextViewForLanTingHei address;
        TextViewForLanTingHei number;
        TextViewForLanTingHeiItalic account;
        ImageView icon;
        TextViewForLanTingHei recruit;
        ImageView ivMessage;
        RecyclerView.LayoutParams lp;
        LinearLayout.LayoutParams rootLp;
        RelativeLayout noContent;
        RelativeLayout rlTimes;


        public ClaHolder(View itemView) {
            super(itemView);
            name = (TextViewForLanTingHei) itemView.findViewById(R.id.name);
            time = (TextViewForLanTingHei) itemView.findViewById(R.id.time);
            address = (TextViewForLanTingHei) itemView.findViewById(R.id.address);
            number = (TextViewForLanTingHei) itemView.findViewById(R.id.number);
            account = (TextViewForLanTingHeiItalic) itemView.findViewById(R.id.account);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            recruit = (TextViewForLanTingHei) itemView.findViewById(R.id.recruit);
            ivMessage = (ImageView) itemView.findViewById(R.id.iv_message);
            // These are the live params objects of the item and its root child, so setting their
            // height fields in bindView resizes the row directly.
            lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            rootLp = (LinearLayout.LayoutParams) itemView.findViewById(R.id.root).getLayoutParams();
            noContent = (RelativeLayout) itemView.findViewById(R.id.rl_noContent);
            rlTimes = (RelativeLayout) itemView.findViewById(R.id.rl_times);
        }

        public void bindView(int position) {
            // Only reached at position 1 when there are solo students but no classes, because
            // getItemCount gives 2 in that case.
            if (classItems.size() == 0) {
                lp.height = noContentHeight;
                rootLp.height = noContentHeight-UtilMethod.dipToPixel(context,12);
                noContent.setVisibility(View.VISIBLE);
                icon.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                noContent.setVisibility(View.GONE);
                rootLp.height = UtilMethod.dipToPixel(context, 150);
                // The last class row sits at position classItems.size() and gets 210dp instead of
                // 162dp. For example, with 3 classes, positions 1 and 2 get 162dp and position 3
                // gets 210dp.
                if(position!=classItems.size()){
                    lp.height = UtilMethod.dipToPixel(context, 162);
                }else {
                    lp.height = UtilMethod.dipToPixel(context, 210);
                }

                // Minus one because position 0 is taken by the one-to-one row.
                final StudentBean.ClassItem classItem = classItems.get(position - 1);
                if (TextUtils.isEmpty(classItem.classNo)) {
                    //班组编号为空只显示班组名
                    name.setText(classItem.className);
                } else {

                    name.setText(classItem.classNo + " | " + classItem.className);
                }
                time.setText(DateUtil.setDateStyleM(classItem.btime, context));
                address.setText(classItem.place);
                // An empty place is replaced with a "not specified" label, overriding the text set
                // just above.
                if (TextUtils.isEmpty(classItem.place)) {
                    address.setText("暂未指定");
                }
                account.setText(classItem.totalHour+"");
                // A positive hasApply count shows the message badge on this class.
                if (classItem.hasApply > 0) {
                    ivMessage.setVisibility(View.VISIBLE);
                } else {
                    ivMessage.setVisibility(View.GONE);
                }
                // The hours row is shown first, so a recycled row that last showed type 3 gets it
                // back; type 3 then hides it again.
                rlTimes.setVisibility(View.VISIBLE);
                switch (classItem.classType) {
                    case 1:
                        icon.setBackgroundResource(R.drawable.xs_ico_banke);
                        break;
                    case 2:
                        icon.setBackgroundResource(R.drawable.xs_ico_jinpingke);
                        break;
                    case 3:
                        rlTimes.setVisibility(View.GONE);
                        icon.setBackgroundResource(R.drawable.xs_ico_gongkaike);
                        break;

                }
                // Status 3 shows a "not started" label, 4 shows the student count, and 5 shows a
                // "finished" label; the number and label views are toggled so only one of them is
                // visible.
                switch (classItem.status) {
                    case 3:
                        number.setVisibility(View.GONE);
                        recruit.setVisibility(View.VISIBLE);
                        recruit.setText("待开课");
                        break;
                    case 4:
                        number.setVisibility(View.VISIBLE);
                        number.setText(classItem.totalNum + "人");
                        recruit.setVisibility(View.GONE);
                        break;
                    case 5:
                        number.setVisibility(View.GONE);
                        recruit.setVisibility(View.VISIBLE);
                        recruit.setText("已结课");
                        break;
                }


                // A new listener replaces the old one on each bind, so a recycled row always opens
                // its current class. Classes with status 3 show a toast instead of opening the
                // class screen, and the id is passed as a string.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (classItem.status != 3) {
                            StudentClassInfoActivity.launch((Activity) v.getContext(), classItem.classId + "", classItem.classType, classItem.status);
                        } else {
                            ToastDialog.getInstance(context).show("该班组暂未开课");
                        }

                    }
                });
            }
        }
    }


    /**
     * One-to-one summary row: studying and stopped counts, a message badge, and a horizontal strip
     * of student avatars trimmed to fit the screen width.
     */
    class OtoHolder extends RecyclerView.ViewHolder {
        TextViewForLanTingHeiItalic left;

        TextViewForLanTingHeiItalic right;
        LinearLayout llHead;
        ImageView ivMessage;
        ImageView ivSubject;
        RelativeLayout rl_content;

        RelativeLayout.LayoutParams leftParams;
        RelativeLayout.LayoutParams rightParams;

        int pWidth;
        LayoutInflater inflate;
        LinearLayout.LayoutParams lp_root;

        int headsNum;
        org.xutils.image.ImageOptions imageOptions;

        public OtoHolder(View itemView) {
            super(itemView);
            left = (TextViewForLanTingHeiItalic)itemView.findViewById(R.id.left);
            right = (TextViewForLanTingHeiItalic)itemView.findViewById(R.id.right);
            llHead = (LinearLayout)itemView.findViewById(R.id.ll_head);
            ivMessage = (ImageView)itemView.findViewById(R.id.iv_message);
            ivSubject = (ImageView)itemView.findViewById(R.id.iv_subject);
            rl_content = (RelativeLayout)itemView.findViewById(R.id.rl_content);
            leftParams = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.rl_left).getLayoutParams();
            rightParams = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.rl_right).getLayoutParams();
            // Left and right blocks are inset by a third of the screen width minus 84dp. For
            // example, at 1080px and density 3 that is 360 - 252 = 108px.
            int margin = (UtilMethod.getScreenWidth(context) / 3) -UtilMethod.dipToPixel(context,84);
            leftParams.leftMargin = margin;
            rightParams.rightMargin = margin;
            // Width available to the avatar strip, used as the limit in setHeads.
            pWidth = UtilMethod.getScreenWidth(context)-UtilMethod.dipToPixel(context,24);
            inflate = LayoutInflater.from(context);
            lp_root = (LinearLayout.LayoutParams) itemView.findViewById(R.id.rl_root).getLayoutParams();

            // Avatars show the default head-portrait drawable both while loading and on failure.
            imageOptions = new org.xutils.image.ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                    .setLoadingDrawableId(R.drawable.yjy_img_head_portrait)
                    .setFailureDrawableId(R.drawable.yjy_img_head_portrait)
                    .build();

        }

        public void bindView() {
            // With no solo students only the empty-state content is shown, and no click listener
            // is set in this branch.
            if(bean.soloStudentItems.size() == 0) {
                    rl_content.setVisibility(View.VISIBLE);
                ivSubject.setVisibility(View.GONE);
            }else {
                ivSubject.setVisibility(View.VISIBLE);
                ivSubject.setBackgroundResource(R.drawable.xs_ico_mystudent);
                rl_content.setVisibility(View.GONE);
                left.setText(bean.soloStudyingNum + "");
                right.setText(bean.soloStopNum + "");
                // Starts at the full student count; setHeads then reduces it until the avatars fit
                // in pWidth.
                headsNum = bean.soloStudentItems.size();
                if (bean.soloHasApply > 0) {
                    ivMessage.setVisibility(View.VISIBLE);
                } else {
                    ivMessage.setVisibility(View.GONE);
                }
                // Clearing first is needed because the holder is recycled; otherwise each bind
                // would append another set of avatars.
                llHead.removeAllViews();
                setHeads();
                for (int i = 0; i < headsNum; i++) {
                    View view = inflate.inflate(R.layout.stu_main_heads, null);
                    CircleImageView headView = (CircleImageView) view.findViewById(R.id.iv_head);
                    // Every slot except the last shows an avatar with a 16dp right margin; the
                    // last slot shows the "more students" icon when setHeads trimmed the count,
                    // and otherwise shows the final avatar.
                    if (i != headsNum -1) {
                        //显示头像
                        x.image().bind(headView,bean.soloStudentItems.get(i).avatar,imageOptions);

                        llHead.addView(view);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headView.getLayoutParams();
                        lp.rightMargin = UtilMethod.dipToPixel(context, 16);
                        headView.setLayoutParams(lp);
                    } else  {
                        if(headsNum != bean.soloStudentItems.size()) {
                            headView.setBackgroundResource(R.drawable.xs_ico_morestudent);
                        }else {
                            //显示头像
                            x.image().bind(headView,bean.soloStudentItems.get(i).avatar,imageOptions);

                        }
                        llHead.addView(view);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Main4OneToOneActivity.launch((Activity) v.getContext(), "0");

                    }
                });
            }

        }

        /**
         * Recursively drops one slot while headsNum avatars of 32dp plus headsNum + 1 gaps of 16dp
         * exceed pWidth. For example, at density 3 with pWidth 1008px: 7 slots need 672 + 384 =
         * 1056px, which is too wide; 6 slots need 576 + 336 = 912px, which fits. With ten
         * students, the strip shows five avatars and the more icon.
         */
        public void setHeads() {
            if (headsNum * UtilMethod.dipToPixel(context, 32) + (headsNum + 1) * UtilMethod.dipToPixel(context, 16) > pWidth) {
                headsNum--;
                setHeads();
            }

        }
    }


    /**
     * Sticky header view that holds only the section title text.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        TextViewForLanTingHei text;

        public TitleHolder(View itemView) {
            super(itemView);
            text = (TextViewForLanTingHei)itemView.findViewById(R.id.text);
        }
    }

    /**
     * Loads imgPath through the shared Volley ImageLoader from RequestManager; Volley's listener
     * puts the loading image on iv first, then the loaded bitmap, or the failure image if the load
     * fails.
     */
    public void displayImg(ImageView iv, String imgPath, int loadingImageID, int loadfailImageID) {

        ImageLoader imageLoader = RequestManager.getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, loadingImageID,
                loadfailImageID);
        imageLoader.get(imgPath, listener);
    }

}
