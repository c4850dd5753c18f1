package General.View.Photo;

import General.View.Photo.Touch.UrlTouchImageView;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of UrlTouchImageView, each loading one image url. The primary page's image becomes the
 * GalleryViewPager's mCurrentView, which decides whether a drag pages or pans.
 */
public class UrlPagerAdapter extends BasePagerAdapter {
    
    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = ((UrlTouchImageView) object).getImageView();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView view = new UrlTouchImageView(mContext);
        view.setUrl(mResources.get(position % mResources.size()));
        view.setOnClickListener(mClickListener);
        view.setOnLongClickListener(mLongClickListener);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }
}
