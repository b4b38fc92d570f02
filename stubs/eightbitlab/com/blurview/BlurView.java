// Stand-in for the BlurView library (cannot be had here): a FrameLayout that shows its children. setupWith(root)
// returns the settings the app fills in (window background, algorithm, radius); no blur is rendered.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private ViewGroup rootView;
    private Drawable windowBackground;
    private RenderScriptBlur blurAlgorithm;
    private float blurRadius;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置被模糊的根 View
     */
    public Setup setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        return new Setup();
    }

    public class Setup {

        public Setup windowBackground(Drawable drawable) {
            windowBackground = drawable;
            return this;
        }

        public Setup blurAlgorithm(RenderScriptBlur algorithm) {
            blurAlgorithm = algorithm;
            return this;
        }

        public Setup blurRadius(float radius) {
            blurRadius = radius;
            invalidate();
            return this;
        }
    }
}
