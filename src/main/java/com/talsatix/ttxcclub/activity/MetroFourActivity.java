/*
 * Shows the two stops of the line whose id arrives in the busLineId extra: one outside and one
 * inside the school, each with address, service time and up to two photos. A full-screen photo
 * pager sits alongside them. init binds the views, reads the extras, wires the clicks and requests
 * GET_BUSLINE_INFO; initParams adds the id, and disposeResult fills both stops. Tapping a stop
 * photo calls browsePhotos with that stop's URL array and the photo's index. This fills
 * mPhotoPager and swaps show_page and scr_show for mParent. Tapping a page animates back and
 * restores them.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.InsideSchool;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.OutsideSchool;
import com.talsatix.ttxcclub.result.ResulToutsideSchool;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MetroFourActivity extends DataLoadActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	
	private TextView text_operation, textOne, textTwo, serOneT, serTwoT;
	private ImageView image_magnify,outside,practice,practice_in,practice_out;
	private ScrollView scr_show;
	private LinearLayout show_page, layoutPhotos;
	private int busLineId;
	/**
	 * Decoded from drawables in initView; bpp and bbp are also put into listImage.
	 */
	Bitmap bp=null;
	Bitmap bpp=null;
	Bitmap bbp=null;
	/**
	 * Photo URLs of the outside stop (imgs) and the inside stop (imgageV); both stay null until a
	 * successful reply.
	 */
	private String [] imgs;
	private String [] imgageV;
	private List<Bitmap> listImage;
    private Display display;
	private OutsideSchool outsideSchools;
	private InsideSchool insideSchool;
	 float scaleWidth;
	 float scaleHeight;
	    /**
	     * 500 ms fades, with the duration set in initView; out is played on mBg whenever the
	     * viewer closes.
	     */
	    AlphaAnimation in = new AlphaAnimation(0, 1);
	    AlphaAnimation out = new AlphaAnimation(1, 0);
	    private View mParent, mBg;
	    private ViewPager mPhotoPager;
	    private CirclePageIndicator mIndicator;
	    private PhotoView photoImg;
	    /**
	     * Pages of the viewer, rebuilt by browsePhotos or updateImg and read by position in the
	     * pager adapters.
	     */
	    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
	    /**
	     * Anchor the open and close animations run from and back to.
	     */
	    private Info infoTo;
	    /**
	     * Index of the page on show, set when the viewer opens and by onPageSelected.
	     */
	    private int currentPos;
	    private View container;

	private	DisplayImageOptions options;
	@Override
	protected void init() {
		// initView must run before loadExtraData, which writes into text_operation; in the other
		// order that field would still be null.
		initView();
		loadExtraData();
		setListener();
		loadData(API.GET_BUSLINE_INFO,false);
	}
	private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        String start = extras.getString("start");
        String end = extras.getString("end");
        busLineId = extras.getInt("busLineId");
        // Example: start "7:00" and end "18:00" give 周一至周日早7:00 - 晚18:00. Without extras this line
        // is never set.
        text_operation.setText("周一至周日早" + start + " - 晚" + end);
    }
	 private void initView() {
		 // One default image serves for loading, an empty URI and failure; images are cached in
		 // memory and on disc and decoded as RGB_565.
		 options = new DisplayImageOptions.Builder()
	                .showImageOnLoading(R.mipmap.bg_default_head)
	                .showImageForEmptyUri(R.mipmap.bg_default_head)
	                .showImageOnFail(R.mipmap.bg_default_head)
	                .cacheInMemory(true)
	                .cacheOnDisc(true)
	                .bitmapConfig(Bitmap.Config.RGB_565).build();
	        listImage=new ArrayList<>();
		 display = getWindowManager().getDefaultDisplay();
	        text_operation=(TextView)findViewById(R.id.text_operation);
	        image_magnify=(ImageView)findViewById(R.id.image_magnify);
	        scr_show=(ScrollView)findViewById(R.id.scr_show);
	        textOne=(TextView)findViewById(R.id.text_one);
	        textTwo=(TextView)findViewById(R.id.text_two);
	        serOneT=(TextView)findViewById(R.id.ser_timer);
	        serTwoT=(TextView)findViewById(R.id.service_timer);
	        show_page=(LinearLayout)findViewById(R.id.show_page);
	        outside=(ImageView)findViewById(R.id.outside);
	        practice=(ImageView)findViewById(R.id.practice);
	        practice_in=(ImageView)findViewById(R.id.practice_in);
	        practice_out=(ImageView)findViewById(R.id.practice_out);
	        bp = BitmapFactory.decodeResource(this.getResources(),R.drawable.ferry_out); 
	         bpp = BitmapFactory.decodeResource(this.getResources(),R.drawable.ferry_in); 
	         bbp = BitmapFactory.decodeResource(this.getResources(),R.drawable.ferry_into); 
	         mPhotoPager = (ViewPager) findViewById(R.id.pager);
	         // 15 dp between pages, turned into pixels by density: at density 2.0 this is 30 px.
	         mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
	         mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
	         in.setDuration(500);
	         out.setDuration(500);
	         mParent = findViewById(R.id.parent);
	         mBg = findViewById(R.id.bg);
	           listImage.add(bpp);
	        listImage.add(bbp);
	        // Inflated without a parent; photoImg supplies the Info used as the animation anchor
	        // for every viewer launch.
	        container = View.inflate(this, R.layout.item_my_profile_photo, null);
	       photoImg = (PhotoView) container.findViewById(R.id.item_my_profile_photo_img);
	 }

	@Override
	protected void initParams(MParam param) {
		 switch (param.getApi()) {
         case GET_BUSLINE_INFO:
        	 // Only GET_BUSLINE_INFO adds a parameter; the request is sent below whatever the API.
        	 param.addParam("buslineId", busLineId);
        	
     }
     loadData(param);
	}
	 private void setListener() {
	        int[] resId = {
	               R.id.btn_back,
	               R.id.outside,R.id.practice,R.id.practice_in,R.id.image_magnify,R.id.practice_out
	        };
	        for (int id : resId) {
	            findViewById(id).setOnClickListener(this);
	        }
	        // Page changes reach onPageSelected through the indicator, which setViewPager binds to
	        // the pager.
	        mIndicator.setOnPageChangeListener(this);
	    }

	@Override
	protected void disposeResult(API api, String result) {
		if (result == null) {
            return;
        }
        switch (api) {
            case GET_BUSLINE_INFO:
            	ResulToutsideSchool Rsult = fromJson(result, ResulToutsideSchool.class);
                // On failure the server's message is shown and the screen stays empty.
                if (!Rsult.isSuccess()) {
                    showToast(Rsult.getFriendlyMessage());
                    return;
                }
                outsideSchools = Rsult.getData().getOutsideSchool();
                insideSchool=Rsult.getData().getInsideSchool();
                // Both stops must be present; if either is missing nothing is filled, so one stop
                // is never shown without the other.
                if(outsideSchools==null){
                	return;
                }
                if(insideSchool==null){
                	return;
                }
                textOne.setText(outsideSchools.getAddress());
                serOneT.setText(outsideSchools.getServiceTime());
                imgs=outsideSchools.getImgs();
                textTwo.setText(insideSchool.getAddress());
                serTwoT.setText(insideSchool.getServiceTime());
                imgageV = insideSchool.getImgs();
                // The two checks are independent: one per stop.
                if(imgs.length==2){
                	// The outside second photo is shown only when there are exactly two URLs, and
                	// the inside second photo is hidden below two. With three outside URLs,
                	// practice_out keeps the visibility set by the layout.
                	practice_out.setVisibility(View.VISIBLE);
                }
                if(imgageV.length < 2){
                	practice_in.setVisibility(View.GONE);
                }
              
               // Only the first two URLs of each stop are loaded here: index 0 goes to outside or
               // practice, index 1 to practice_out or practice_in, and later ones are skipped.
               // browsePhotos still pages through all of them.
               int i = 0 ;
                for (String s : imgs) {
        			if(i==0){
        				ImageLoaderUtil.display(this,s,outside,options);
        				
        			}else if(i==1){
        				ImageLoaderUtil.display(this,s,practice_out,options);
        			}
        			i++;
        		}
                 int j = 0 ;
                 for (String s : imgageV) {
         			if(j==0){
         				ImageLoaderUtil.display(this,s,practice,options);
         			}else if(j==1){
         				ImageLoaderUtil.display(this,s,practice_in,options);
         			}
         			j++;
         		}
               
                break;
        }
	}
	@Override
	  public void onClick(View view) {
	        switch (view.getId()) {
	            //返回
            case R.id.btn_back:
                onBackPressed();
                break;
                //关闭大图
            case R.id.image_magnify:
            	
            	// Closes the enlarged image and brings back the info page.
            	image_magnify.setVisibility(View.GONE);
            	show_page.setVisibility(View.VISIBLE);
                break;
                //户外陆域
            case R.id.outside:
            	// Each index matches the thumbnail's position in the loops above, so the pager
            	// opens on the photo that was tapped.
            	browsePhotos(imgs, 0, photoImg.getInfo());
                break;
                //综合实操
            case R.id.practice:
            	
            	browsePhotos(imgageV, 0, photoImg.getInfo());
             	break;
                //综合实操图
            case R.id.practice_in:
            	   browsePhotos(imgageV, 1, photoImg.getInfo());
                break;
                //户外陆域图
            case R.id.practice_out:
            	browsePhotos(imgs, 1, photoImg.getInfo());
	               break;
	        }
	    }
	  /**
	   * Same viewer as browsePhotos, but for one in-memory bitmap on a single page. Unlike
	   * browsePhotos it neither hides nor restores scr_show.
	   */
	  private void updateImg(Bitmap imgageV2, Info info) {
		   	infoTo = info;
	        currentPos = 0;
	        viewContainer.clear();
	        PhotoView v = new PhotoView(this);
	        v.enable();
	        v.setImageBitmap(imgageV2);
	        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        v.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v1) {
	                mBg.startAnimation(out);
	                v.animaTo(infoTo, new Runnable() {
	                    @Override
	                    public void run() {
	                        mParent.setVisibility(View.GONE);
	                        show_page.setVisibility(View.VISIBLE);
	                    }
	                });
	            }
	        });
	        viewContainer.add(v);
	        // Starts the opening animation from the anchor before the page is attached.
	        viewContainer.get(0).animaFrom(infoTo);
	        mPhotoPager.setAdapter(new PagerAdapter() {
	            @Override
	            public int getCount() {
	                return 1;
	            }
	            @Override
	            public boolean isViewFromObject(View arg0, Object arg1) {
	                return arg0 == arg1;
	            }
	            @Override
	            public Object instantiateItem(ViewGroup container, int position) {
	                container.addView(viewContainer.get(position));
	                return viewContainer.get(position);
	            }
	            @Override
	            public void destroyItem(ViewGroup container, int position, Object object) {
	                container.removeView((View) object);
	            }
	        });
	        mPhotoPager.setCurrentItem(0);
	        mIndicator.setViewPager(mPhotoPager);
	        mParent.setVisibility(View.VISIBLE);
	        show_page.setVisibility(View.GONE);
		
	}
	    /**
	     * A null array does nothing. An empty array gives a pager with no pages but still shows
	     * mParent and hides the info views.
	     */
	    public void browsePhotos(final String [] photos, int index, final Info info) {
	    	
	    	if (photos == null) {
	    		return;
	    	}
	    	infoTo = info;
	        currentPos = index;
	        viewContainer.clear();
	        // One PhotoView per URL is built up front. instantiateItem only attaches an existing
	        // view and destroyItem only detaches it, so a revisited page keeps its loaded image.
	        for (int i = 0; i < photos.length; i++){
	        	
	        	PhotoView v = new PhotoView(this);
	        	v.enable();
	        	ImageLoaderUtil.display(this, photos[i], v, options);
	        	 v.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        	 v.setOnClickListener(new View.OnClickListener() {
	                 @Override
	                 public void onClick(View v1) {
	                     // Closing fades the backdrop, shrinks the page back to infoTo and, once
	                     // that ends, restores the three info views.
	                     mBg.startAnimation(out);
	                     		

	                     v.animaTo(infoTo, new Runnable() {
	                         @Override
	                         public void run() {
	                             mParent.setVisibility(View.GONE);
	                             show_page.setVisibility(View.VISIBLE);
	                             scr_show.setVisibility(View.VISIBLE);
	                         }
	                     });
	                 }
	             });
	             viewContainer.add(v);
	         }
	        
	        mPhotoPager.setAdapter(new PagerAdapter() {
	            @Override
	            public int getCount() {
	                return photos.length;
	            }
	            @Override
	            public boolean isViewFromObject(View arg0, Object arg1) {
	                return arg0 == arg1;
	            }
	            @Override
	            public Object instantiateItem(ViewGroup container, int position) {
	                container.addView(viewContainer.get(position));
	                return viewContainer.get(position);
	            }
	            @Override
	            public void destroyItem(ViewGroup container, int position, Object object) {
	                container.removeView((View) object);
	            }
	        });
	        // The pager is positioned before the indicator is bound, so the indicator starts on
	        // the tapped photo.
	        mPhotoPager.setCurrentItem(index);
	        mIndicator.setViewPager(mPhotoPager);
	        mParent.setVisibility(View.VISIBLE);
	        show_page.setVisibility(View.GONE);
	        scr_show.setVisibility(View.GONE);
	
	    }
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	 @Override
	    public void onPageSelected(int position) {
	        // Keeps currentPos on the page the user swiped to.
	        currentPos = position;
	    }

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_metro_four;
	}
}
