// Stand-in for Mojito's net.mikaelzero.mojito.Mojito (mikaelzero/mojito image viewer, not served by
// any registry here): a plain full-screen viewer. start() opens a dialog that pages through the
// image urls (loaded with Glide), from the given position, with the indicator under them and a
// progress view per image; a tap closes it. The zoom-from-thumbnail animation of the library is
// left out, so views(...) and autoLoadTarget(...) change nothing.
package net.mikaelzero.mojito;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import net.mikaelzero.mojito.interfaces.IIndicator;
import net.mikaelzero.mojito.interfaces.IProgress;
import net.mikaelzero.mojito.loader.InstanceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mojito {
    private final Context context;
    private final List<String> urls = new ArrayList<>();
    private int position;
    private InstanceLoader<IProgress> progressLoader;
    private IIndicator indicator;

    private Mojito(Context context) {
        this.context = context;
    }

    public static Mojito with(Context context) {
        return new Mojito(context);
    }

    public Mojito urls(String url) {
        urls.clear();
        urls.add(url);
        return this;
    }

    public Mojito urls(List<String> list) {
        urls.clear();
        urls.addAll(list);
        return this;
    }

    public Mojito position(int position) {
        this.position = position;
        return this;
    }

    public Mojito views(View view, int imageViewId) {
        return this;
    }

    public Mojito autoLoadTarget(boolean autoLoad) {
        return this;
    }

    public Mojito setProgressLoader(InstanceLoader<IProgress> loader) {
        this.progressLoader = loader;
        return this;
    }

    public Mojito setIndicator(IIndicator indicator) {
        this.indicator = indicator;
        return this;
    }

    public void start() {
        if (urls.isEmpty()) {
            return;
        }
        final List<String> pages = Collections.unmodifiableList(new ArrayList<>(urls));
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                FrameLayout page = new FrameLayout(context);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(image, new FrameLayout.LayoutParams(-1, -1));
                final IProgress progress = progressLoader == null ? null : progressLoader.providerInstance();
                if (progress != null) {
                    page.addView(progress.getProgressView(context), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
                    // In this stub the progress view gets only 0 and then 100 once Glide has the
                    // image, with no steps between and nothing on a failed load, whereas Mojito's
                    // percent progress follows the download as it goes.
                    progress.onProgress(0);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Glide.with(context).load(pages.get(pos)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progress != null) {
                            progress.onProgress(100);
                        }
                        return false;
                    }
                }).into(image);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        if (indicator != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
            lp.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
            root.addView(indicator.getIndicatorView(context), lp);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int p) {
                    indicator.onShow(p, pages.size());
                }
            });
        }
        int start = Math.max(0, Math.min(position, pages.size() - 1));
        pager.setCurrentItem(start, false);
        if (indicator != null) {
            indicator.onShow(start, pages.size());
        }
        dialog.setContentView(root);
        dialog.show();
    }
}
