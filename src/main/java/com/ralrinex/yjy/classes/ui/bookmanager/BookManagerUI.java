/*
 * Builds and drives the book-management screen. It sets the layout on the activity, and lateInit
 * then turns a BookListInfo into one header row per subject, each followed by one swipeable row
 * per book, in the "my books" and "others' books" containers. Each book row carries a comma-joined
 * tag of classBookId, name, bookId and owner, and each subject header carries a tag of its count
 * plus a sticky marker. Click and delete handlers read these tags back, and updateUI uses the tags
 * saved by the last delete tap to remove that row and decrement or drop its header. A scroll
 * listener slides the others' header between 32dp and zero, and the sliding-button callbacks track
 * the single open swipe menu.
 */
package com.ralrinex.yjy.classes.ui.bookmanager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.bookmanager.BookManagerActivity;
import com.ralrinex.yjy.classes.model.bookmanager.BookListInfo;
import com.ralrinex.yjy.classes.util.ItemMeasure;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.main.widget.WorkSlidingButtonView;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Registered as the swipe listener on every book row, so all rows report into the one mMenu slot.
 */
public class BookManagerUI implements WorkSlidingButtonView.IonSlidingButtonListener {	
	private BookManagerActivity activity;
    /************************** control var area start ******************************/
	/**按钮区域**/
	private ImageButton class_book_btn_back;
	private ImageButton class_book_btn_add;
	private ImageButton btn_copy;//复制按钮
	public ImageView iv_notice;
	/**纵向滚动列表（布局区域 用于手动设计控件）**/
	private StickyScrollView list_SV;
	private LinearLayout book_sv_list_mine,book_sv_list_his;//分别对象我的用书以及他人用书的列表容器
	private RelativeLayout class_book_rl_header_mine;
	private RelativeLayout class_book_rl_header_his;
	private RelativeLayout float_book_rl_header_his;
	/**横向滚动列表（布局区域 用）**/
	private LinearLayout book_sv_ll_mine;
	
	/**根布局**/
	private RelativeLayout rl_root;
	/**暂无和无数据**/
	private ImageView iv_wushu;
	/************************** control var area end ********************************/
	
	/************************** logic var area start ********************************/
	private BookListInfo bookListInfo;
	/**存放我的用书和他人用书的简化包装数据**/
	private List<BookListInfo.SelfBookList> list_mine;
	private List<BookListInfo.OtherBookList> list_his;
	
	/**
	 * Book count per subject, keyed by "self" or "other" followed by the subject name, written
	 * once per header built.
	 */
	private HashMap<String, Integer> map_subject=new HashMap<String, Integer>();
	/**箭头与title的偏差**/
	private float dp32;
	
	/**
	 * classBookId, bookName and bookId are overwritten by every row built in initDataFromUrl, so
	 * after the loop they hold the last row's values; the click handlers therefore re-read them
	 * from the row's tag.
	 */
	private int classBookId ;
	private String bookName;
	private boolean isSelf;
	private int bookId;
	/************************** logic var area end **********************************/
	/************************** slider var area start *******************************/
	private WorkSlidingButtonView mMenu = null;
	/************************** slider var area end *********************************/
	
	public BookManagerUI(BookManagerActivity activity, int layout) {
        this.activity = activity;
        // The layout must be set before earLyInit, because initView looks every control up by id
        // in it.
        activity.setContentView(layout);
        earLyInit();
    }
    
    private void earLyInit() {
    	// Views come first, since initParams and initListener both dereference the controls found
    	// here.
    	initView();
    	initParams();
    	initListener();
    }
    
    private void initParams() {
    	dp32=UtilMethod.dipToPixel(activity, 32);
    	// Starts the others' header pushed down by 32dp; the scroll listener and lateInit later
    	// reduce this to zero.
    	class_book_rl_header_his.setTranslationY(dp32);
    	
	}

	private void initListener() {
    	iv_notice.setOnClickListener(activity);
    	btn_copy.setOnClickListener(activity);
    	class_book_btn_back.setOnClickListener(activity);
    	class_book_btn_add.setOnClickListener(activity);
    	//监听滑动条偏移量
    	list_SV.setScrollViewListener(new StickyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Sliding happens only when both lists have entries; with a single list the header
				// keeps the offset lateInit gave it.
				if(UtilsMethods.IsNull(bookListInfo.otherBookList) || UtilsMethods.IsNull(bookListInfo.selfBookList))return;
				Log.e("===", "scroll");
				// If dp32 comes to 96px and the floating header's top is at 1000, then y of 1000
				// or less keeps 96, y = 1040 gives 96 - 40 = 56, and any y past 1096 gives 0, so
				// the header rises one pixel per scrolled pixel across that band.
				if(y<=float_book_rl_header_his.getTop()){//未到他人用书
					class_book_rl_header_his.setTranslationY(dp32);
				}else if(y<=float_book_rl_header_his.getTop()+dp32){//进入区域先向下滚动dp32
					class_book_rl_header_his.setTranslationY(dp32-(y-float_book_rl_header_his.getTop()));
				}else{//进入他人用书后 开始自动滚动到最顶端
					class_book_rl_header_his.setTranslationY(0);
				}
			}
		});
    }

	private void initView() {
		rl_root=(RelativeLayout) activity.findViewById(R.id.rl_root);
		class_book_btn_back=(ImageButton) activity.findViewById(R.id.class_book_btn_back);
		class_book_btn_add=(ImageButton) activity.findViewById(R.id.class_book_btn_add);
		class_book_rl_header_mine=(RelativeLayout) activity.findViewById(R.id.class_book_rl_header_mine);
		class_book_rl_header_his=(RelativeLayout) activity.findViewById(R.id.class_book_rl_header_his);
		float_book_rl_header_his=(RelativeLayout) activity.findViewById(R.id.float_book_rl_header_his);
		
		list_SV=(StickyScrollView) activity.findViewById(R.id.list_SV);
		book_sv_list_mine=(LinearLayout) activity.findViewById(R.id.book_sv_list_mine);
		book_sv_list_his=(LinearLayout) activity.findViewById(R.id.book_sv_list_his);
		
		book_sv_ll_mine=(LinearLayout) activity.findViewById(R.id.book_sv_ll_mine);
		
		iv_wushu=(ImageView) activity.findViewById(R.id.iv_wushu);
		
		btn_copy=(ImageButton) activity.findViewById(R.id.btn_copy);
		iv_notice=(ImageView) activity.findViewById(R.id.iv_notice);
		//只有一对一才出现复制按钮
		if(BookManagerActivity.isOneToOne){
			btn_copy.setVisibility(View.VISIBLE);
			//设置显示提示框默认不显示，只显示一次
			setNotice();
		} else {
			btn_copy.setVisibility(View.GONE);
			iv_notice.setVisibility(View.GONE);
		}
	}
	/**
	 * 提示只显示一次，显示后记录在SharedPreferences中，之后默认隐藏提示。
	 */
	private void setNotice(){
		//从sharepreference获取提示是否已显示过，没有的话先显示提示框
		boolean isHide = SharedPreferencesUtil.getBooleanSetting(activity, "book_manager_notice", false);
		// The stored flag means "already shown". The notice appears on the first visit only, and
		// it is recorded at once so that later openings of this screen hide it.
		if(!isHide){
			iv_notice.setVisibility(View.VISIBLE);
		} else {
			iv_notice.setVisibility(View.GONE);
		}
		//显示后记录为已显示
		if(!isHide){
			SharedPreferencesUtil.setSetting(activity, "book_manager_notice", true);
		} 	
	}
	/**
	 * Must be called after construction, with the loaded data; nothing is built when the argument
	 * is null.
	 */
	public void lateInit(BookListInfo bookListInfo) {
		//得到的数据
		this.bookListInfo=bookListInfo;
		if(bookListInfo!=null){
			/**先简单解析 包装为自己需要的数据**/
		
			//存放数据
			if(list_mine==null) list_mine=new ArrayList<BookListInfo.SelfBookList>();
			else list_mine.clear();
			if(list_his==null) list_his=new ArrayList<BookListInfo.OtherBookList>();
			else list_his.clear();
			
			//1,加入我的用书
			if(bookListInfo.selfBookList!=null && bookListInfo.selfBookList.size()>0){
				// Each subject group is appended by initDataFromUrl in the order the data lists
				// it, with its header first and then its books.
				for(int i = 0; i < bookListInfo.selfBookList.size(); i++){
					list_mine.add(bookListInfo.selfBookList.get(i));
					initDataFromUrl(book_sv_list_mine,list_mine.get(i) , null);//list_mine.get(i)取出的还是个汇总  ，在initDataFromUrl里根据情况再处理
				}
			}else{//没有我的用书，隐藏
				class_book_rl_header_mine.setVisibility(View.GONE);
			}
			//2,加入他人用书
			if(class_book_rl_header_mine.getVisibility() == View.GONE && class_book_rl_header_his.getVisibility() == View.VISIBLE){
				//没有我的用书但有他人用书
				Log.e("===", "只有他人用书");
				class_book_rl_header_his.setTranslationY(0);
				float_book_rl_header_his.getLayoutParams().height=1;//强行设置高度
			}
			if(bookListInfo.otherBookList!=null && bookListInfo.otherBookList.size()>0){
				for(int i = 0; i < bookListInfo.otherBookList.size(); i++){
					list_his.add(bookListInfo.otherBookList.get(i));
					initDataFromUrl(book_sv_list_his,null, list_his.get(i));
				}
			}else{//没有他人用书，隐藏
				class_book_rl_header_his.setVisibility(View.GONE);
				float_book_rl_header_his.setVisibility(View.GONE);
			}
			
			//根据是否有图书切换列表和无数据提示
			if(UtilsMethods.IsNull(bookListInfo.selfBookList) && UtilsMethods.IsNull(bookListInfo.otherBookList)){//整个都为空
				rl_root.setVisibility(View.GONE);
				iv_wushu.setVisibility(View.VISIBLE);
			}else{
				rl_root.setVisibility(View.VISIBLE);
				iv_wushu.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * Appends one subject header and its book rows to ll_list. Callers pass exactly one of
	 * selfBookList or otherBookList, leaving the other null. That choice picks the tag prefix, the
	 * data source and whether swipe-to-delete is allowed.
	 */
	private void initDataFromUrl(LinearLayout ll_list,final BookListInfo.SelfBookList selfBookList/*自己的用书列表*/,final BookListInfo.OtherBookList otherBookList/*他人的用书列表*/) {
		final View class_book_subject_item_header = LayoutInflater.from(activity).inflate(R.layout.class_book_subject_item_header, null);
		
		int bookCount=0;
		String subjectName="";
		if(selfBookList!=null) {
			subjectName=selfBookList.subjectName;
			bookCount=selfBookList.bookCount;
			// The header tag is the count, a comma, then the sticky marker and subject, such as
			// "3,stickySelfMath"; updateUI parses the leading count and rewrites it after a
			// deletion.
			map_subject.put("self"+subjectName, bookCount);//可根据科目的名字得到当前科目对应的图书数量
			//避免tagstag和粘性列表的标志位 stickySelf stickyOther相冲突
			class_book_subject_item_header.setTag(bookCount+","+"stickySelf"+subjectName);
		}
		if(otherBookList!=null) {
			subjectName=otherBookList.subjectName;
			bookCount=otherBookList.bookCount;
			map_subject.put("other"+subjectName, bookCount);
			class_book_subject_item_header.setTag(bookCount+","+"stickyOther"+subjectName);
		}
		
		TextView book_tv_subName = (TextView) class_book_subject_item_header.findViewById(R.id.book_tv_subName);
		TextView book_tv_num = (TextView) class_book_subject_item_header.findViewById(R.id.book_tv_num);
		book_tv_subName.setText(subjectName);
		book_tv_num.setText(bookCount+"本");
		// The header is added before its books, so each subject's rows follow it in the container.
		ll_list.addView(class_book_subject_item_header);
		
		/**我的用书图书列表**/
		int totalNum = 0;
		if(selfBookList != null){
			totalNum = selfBookList.bookList.size();
		}else if(otherBookList != null){
			totalNum = otherBookList.bookList.size();
		}
		//根据图书数量存在的个数决定加载的图书总个数
		for (int i = 0; i < totalNum; i++) {
			final View class_book_list_item = LayoutInflater.from(activity).inflate(R.layout.class_book_list_item, null);
			final ImageView book_iv_fm = (ImageView) class_book_list_item.findViewById(R.id.book_iv_fm);
			RelativeLayout class_book_rl_item = (RelativeLayout) class_book_list_item.findViewById(R.id.layout_content_wordRemark);
			TextView book_tv_bookName = (TextView) class_book_list_item.findViewById(R.id.book_tv_bookName);
			TextView book_tv_tab = (TextView) class_book_list_item.findViewById(R.id.book_tv_tab);
			TextView book_pg_fenZi = (TextView) class_book_list_item.findViewById(R.id.book_pg_fenZi);
			 TextView book_pg_fenMu = (TextView) class_book_list_item.findViewById(R.id.book_pg_fenMu);
			ImageView iv_slide_word = (ImageView) class_book_list_item.findViewById(R.id.iv_slide_word);
			 RoundProgressBar book_round_progressBar = (RoundProgressBar) class_book_list_item.findViewById(R.id.book_round_progressBar);
			//设置宽度适配屏幕
			class_book_rl_item.getLayoutParams().width = UtilMethod.getScreenWidth(activity);
			
			//一、先取出需要显示的内容 赋值为默认值
			String cover="";//封面url
			String coverSize = "";//图片经过服务器缩放后的实际尺寸 如1048*1250
			String bookGradeName="";//年级
			String bookSubjectName="";//科目
			int exerciseNum=0;//总数
			int exerciseUnlockNum=0;//已解锁

			if(selfBookList!=null){//我的用书
				 cover = selfBookList.bookList.get(i).cover;
				 coverSize =  selfBookList.bookList.get(i).coverSize;
				 bookName = selfBookList.bookList.get(i).bookName;
				 bookGradeName = selfBookList.bookList.get(i).bookGradeName;
				 bookSubjectName =selfBookList.bookList.get(i). bookSubjectName;
				 classBookId=selfBookList.bookList.get(i).classBookId;
				 exerciseNum=selfBookList.bookList.get(i).exerciseNum;
				 exerciseUnlockNum=selfBookList.bookList.get(i).exerciseUnlockNum;
				 bookId=selfBookList.bookList.get(i).bookId;
				 Log.e("classBookId==>"+i, ""+classBookId);
				 // The row tag reads classBookId,bookName,bookId,self. The click and delete
				 // handlers parse it from both ends, so a book name that contains commas still
				 // comes out whole.
				 class_book_list_item.setTag(classBookId+","+bookName+","+bookId+","+"self");
			}
			if(otherBookList!=null){//他人用书
				// The casts require the inflated row root to be a WorkSlidingButtonView; teachers
				// who are not leaders cannot swipe others' books to reveal delete.
				if(!BookManagerActivity.isTeacherLeader) ((WorkSlidingButtonView)class_book_list_item).setSlideEnabled(false);//如果不是组长老师 不能删除
				 cover = otherBookList.bookList.get(i).cover;
				 coverSize = otherBookList.bookList.get(i).coverSize;
				 bookName = otherBookList.bookList.get(i).bookName;
				 bookGradeName = otherBookList.bookList.get(i).bookGradeName;
				 bookSubjectName =otherBookList.bookList.get(i). bookSubjectName;
				 classBookId=otherBookList.bookList.get(i).classBookId;
				 bookId=otherBookList.bookList.get(i).bookId;
				 exerciseNum=otherBookList.bookList.get(i).exerciseNum;
				 exerciseUnlockNum=otherBookList.bookList.get(i).exerciseUnlockNum;
				 class_book_list_item.setTag(classBookId+","+bookName+","+bookId+","+"other");
			}
			//二、加载封面 preList
			 ItemMeasure itemMeasure=new BookMesaure(activity, cover,coverSize).mItemMeasure;//适配屏幕
			 // A null measure means the cover URL or its size string was empty, and the image
			 // keeps the size set in its layout.
			 if(itemMeasure!=null){
			 int itemW=itemMeasure.itemW;//根据实际尺寸返回的实际需要的尺寸 跟定死UI的尺寸无关 防止拉伸 （注意直接给{@link ImageView}的java代码设置大小！！一点要！！）
			 int itemH=itemMeasure.itemH;
			 ViewGroup.LayoutParams layoutParams = book_iv_fm.getLayoutParams();
			  layoutParams.width = itemW;  
			  layoutParams.height = itemH;  
			  book_iv_fm.setLayoutParams(layoutParams);//要使用代码设置 就不能在xml里设置 应该都删除设置
			 }
			  // xUtils loads the cover asynchronously; on failure the no-picture drawable is shown
			  // instead.
			  x.image().bind(book_iv_fm, cover, new Callback.CommonCallback<Drawable>() {
					@Override
					public void onSuccess(Drawable result) {
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						ex.printStackTrace();
						book_iv_fm.setImageResource(R.drawable.yjy_img_nopicture);
					}
					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}
					@Override
					public void onFinished() {
					}
				});
			 
			//三、赋值
			 book_tv_bookName.setText(bookName);
			 book_tv_tab.setText(bookGradeName+bookSubjectName);
			 book_pg_fenZi.setText(exerciseUnlockNum+"/");
			 book_pg_fenMu.setText(exerciseNum+"");
			 //四、进度
			 if(exerciseNum!=0){
				 // The division is done in float before scaling: 3 of 8 unlocked gives 0.375 * 100
				 // = 37.5, truncated to 37. A zero total is skipped to avoid dividing by zero,
				 // leaving the bar at its default.
				 int progress=(int) ((float) exerciseUnlockNum/exerciseNum*100.0F);
				 book_round_progressBar.setProgress(progress);
			 }
		
			//五、设置监听
			  ((WorkSlidingButtonView)class_book_list_item).setSlidingButtonListener(this); //左滑删除的接口
			 
			class_book_rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/***********************控制滑动区域内容 start *******/
					if (menuIsOpen()) {
                        closeMenu();//有菜单显示的话 关闭菜单
                    }else{
                    	//点击跳转
                    	setBookName(bookName);
                    	//再从tag中取出当前条目的值
                    	String tag_info = class_book_list_item.getTag().toString().trim();
                    	String[] split_info = tag_info.split(",");
                    	classBookId = Integer.parseInt(split_info[0]);
                    	// Takes the text between the first comma and the second-to-last comma, so
                    	// "12,Math, Vol 1,345,self" yields "Math, Vol 1".
                    	bookName=tag_info.substring(tag_info.indexOf(',')+1, tag_info.lastIndexOf(',', tag_info.lastIndexOf(',')-1));
                    	if(selfBookList!=null)isSelf=true;
                    	else if(otherBookList!=null)isSelf=false;
                    	Log.e("classBookId", ""+classBookId);
                    	activity.sendRequest(10, classBookId, bookName,isSelf);
                    }		
					/***********************控制滑动区域内容 end *******/
				}
			});
			//滑动时候左侧控件的监听事件
			iv_slide_word.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] split_info = class_book_list_item.getTag().toString().trim().split(",");
					// bookId is the second field from the end, so commas in the name do not shift
					// it; "12,Math, Vol 1,345,self" gives 345.
					bookId = Integer.parseInt(split_info[split_info.length-2]);
					//删除
					Log.e("bookId", ""+bookId);
					activity.sendDeleteBook(bookId);
					//将要删除的item和路径存起来
					tag_item = class_book_list_item.getTag().toString().trim();
					tag_head = class_book_subject_item_header.getTag().toString().trim();
					Log.e("===", tag_item);
					Log.e("===", tag_head);
				}
			});
			 ll_list.addView(class_book_list_item);
		}
		
	}
	
	
	
	/*删除成功后的更新界面*/
	private String tag_item,tag_head;
	/**
	 * Removes the deleted book row, searching the own list first and then the others' list, and
	 * then updates that row's subject header. A count above 1 is decremented in both label and
	 * tag, so "3,stickySelfMath" becomes "2,stickySelfMath" and a later deletion's saved header
	 * tag still matches. A count of 1 removes the header instead.
	 */
	public void updateUI() {
		if(!TextUtils.isEmpty(tag_item)){
			View view = book_sv_list_mine.findViewWithTag(tag_item);
			//item存在
			if(view != null){
				book_sv_list_mine.removeView(view);
			}else{
				View view1 = book_sv_list_his.findViewWithTag(tag_item);
				book_sv_list_his.removeView(view1);
			}
		//父存在
			if(!TextUtils.isEmpty(tag_head)){
				int num = Integer.parseInt(tag_head.split(",")[0]);
				tag_head.split(",");
				View view_head = book_sv_list_mine.findViewWithTag(tag_head);
				if(view_head != null){
					//无条目，头部也要块移除
					if(num > 1){
						TextView textView = (TextView) view_head.findViewById(R.id.book_tv_num);
						num = num-1;
						textView.setText(num+"本");
						// Keeps everything from the first comma onward and replaces only the
						// count.
						view_head.setTag(num+tag_head.substring(tag_head.indexOf(",")));
					}else{
						book_sv_list_mine.removeView(view_head);
					}
				}else{
					view_head = book_sv_list_his.findViewWithTag(tag_head);
					if(num > 1){
						TextView textView = (TextView) view_head.findViewById(R.id.book_tv_num);
						num = num-1;
						textView.setText(num+"本");
						view_head.setTag(num+tag_head.substring(tag_head.indexOf(",")));
					}else{
						book_sv_list_his.removeView(view_head);
					}
				}
			}
		}
	}

	/************************** public method area start ****************************/
	public String getBookName() {
		return bookName;
	}
	
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	/************************** public method area end ******************************/

	
	/************************** slider method area start ****************************/
	
	public void closeMenu() {
		// Expects an open menu; both callers check menuIsOpen before calling this.
		mMenu.closeMenu();
		// Re-enables the shared flag that onDownOrMove clears while a menu is open.
		WorkSlidingButtonView.canRe = true;
		mMenu = null;
	}
	
	public Boolean menuIsOpen() {
		if (mMenu != null) {
			return true;
		}
		return false;
	}
	

	@Override
	public void onMenuIsOpen(View view) {
		// Records the row whose menu just opened; it stays tracked until closeMenu clears it.
		mMenu = (WorkSlidingButtonView) view;
	}
	
	@Override
	public void onDownOrMove(WorkSlidingButtonView slidingButtonView) {
		// While a menu is open, any touch on a row stops the parent from intercepting the gesture,
		// and a touch on a different row also closes the open menu.
		if(menuIsOpen()){
			WorkSlidingButtonView.canRe = false;
			slidingButtonView.getParent().requestDisallowInterceptTouchEvent(true);
			if( mMenu!=slidingButtonView){
				closeMenu();
			}
		}
	}
	
	/************************** slider method area end ******************************/


}
