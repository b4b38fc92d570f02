/*
 * Pages through a student's class items in a ViewPager, inflating one card per item, with an
 * optional last page that links to class history. getCount adds that page when mIsHistoryEmpty is
 * false, and instantiateItem checks the same index, mList.size(), to show the history link instead
 * of a class card. Each card shows the class number and name, a reformatted btime, the total hours
 * and a type icon. Tapping a card reopens OTOStudentReportActivity for that class with the host's
 * student id. The page view itself is the key object, so isViewFromObject compares by identity and
 * destroyItem removes the view.
 */
package com.ralrinex.yjy.student.ui.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.HistoryClassesActivity;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.model.OTOStudentReportBean;

import java.util.List;

public class OTOReportCLassItemAdapter extends PagerAdapter
{
    private List<OTOStudentReportBean.ClassItemsEntity> mList;
    /**
     * Typed as the activity rather than a plain Context because the click handlers call its
     * getStudentId.
     */
    private OTOStudentReportActivity mContext;
    private boolean mIsHistoryEmpty;

    public OTOReportCLassItemAdapter(OTOStudentReportActivity context,
                                     List<OTOStudentReportBean.ClassItemsEntity> list, boolean isHistoryEmpty)
    {
        this.mList = list;
        this.mContext = context;
        this.mIsHistoryEmpty = isHistoryEmpty;
    }
    @Override
    public int getCount()
    {
        // With 4 class items and history present there are 5 pages, and index 4 is the history
        // page.
        if (mIsHistoryEmpty)
        {
            return mList.size();
        }
        else
        {
            return mList.size()+1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Inflated without a parent, then added to the container before it is returned, since the
        // pager shows only views added here.
        View classItemView = LayoutInflater.from(mContext).inflate(R.layout.student_report_class_item, null);
        container.addView(classItemView);
        TextView className = (TextView) classItemView.findViewById(R.id.tv_className);
        TextView nearTime = (TextView) classItemView.findViewById(R.id.tv_nearTime);
        TextView classTime =  (TextView) classItemView.findViewById(R.id.tv_classTime);
        ImageView classType =  (ImageView) classItemView.findViewById(R.id.iv_classType);
        RelativeLayout rl_classCount=  (RelativeLayout) classItemView.findViewById(R.id.rl_classCount);
        if ((!mIsHistoryEmpty) && (position == mList.size()))
        {
            RelativeLayout rl_history = (RelativeLayout) classItemView.findViewById(R.id.rl_history);
            ImageView iv_history = (ImageView) classItemView.findViewById(R.id.iv_history);
            rl_history.setVisibility(View.VISIBLE);
            iv_history.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The student id string is parsed to int here, so an id that is not numeric
                    // throws NumberFormatException.
                    HistoryClassesActivity.start(mContext,Integer.parseInt(mContext.getStudentId()));
                }
            });
        }
        else
        {
            final OTOStudentReportBean.ClassItemsEntity classItemsEntity = mList.get(position);
            // Text is set only when both parts are non-null. If one part is empty they are joined
            // without the separator, so classNo "A1" and an empty name show "A1".
            if (classItemsEntity.classNo!= null && classItemsEntity.className!=null )
            {
                if (!TextUtils.isEmpty(classItemsEntity.classNo)&&!TextUtils.isEmpty(classItemsEntity.className))
                {
                    className.setText(classItemsEntity.classNo+" | "+classItemsEntity.className);
                }
                else
                {
                    className.setText(classItemsEntity.classNo+classItemsEntity.className);
                }
                
            }
            if (!TextUtils.isEmpty(classItemsEntity.btime))
            {
                // btime must hold a date and a time separated by a space, with the date split by
                // '-' and the time by ':'. "Y-M-D h:m:s" shows as "Y.M.D  h:m", with the seconds
                // dropped.
                String[] split = classItemsEntity.btime.split(" ");
                String[] splitYear = split[0].split("-");
                String[] splitHour = split[1].split(":");
                nearTime.setText(splitYear[0]+"."+splitYear[1]+"."+splitYear[2]+"  "+splitHour[0]+":"+splitHour[1]);
            }
            // Appending "" turns the number into text; a numeric setText argument would be read as
            // a resource id.
            classTime.setText(classItemsEntity.totalHour+"");
            // Types 1 and 2 show the count row and type 3 hides it. Any other type leaves the icon
            // and count row as inflated.
            if (classItemsEntity.classType == 1)//班课
            {
                classType.setBackgroundResource(R.drawable.xs_ico_banke);
                rl_classCount.setVisibility(View.VISIBLE);
            }
            else if(classItemsEntity.classType==2)//精品课
            {
                classType.setBackgroundResource(R.drawable.xs_ico_jinpingke);
                rl_classCount.setVisibility(View.VISIBLE);
            }
            else if (classItemsEntity.classType==3)//公开课
            {
                classType.setBackgroundResource(R.drawable.xs_ico_gongkaike);
                rl_classCount.setVisibility(View.GONE);
            }
            classItemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The class id is passed as a string, together with the host's student id and
                    // a fixed 5.
                    OTOStudentReportActivity.launch(mContext,classItemsEntity.classId+"",mContext.getStudentId(),5);
                }
            });
        }

        return classItemView;
    }
}
