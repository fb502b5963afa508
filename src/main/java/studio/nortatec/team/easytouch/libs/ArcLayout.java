package studio.nortatec.team.easytouch.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children evenly on a circular arc around its centre, the first at the top and the
 * rest clockwise, each child centred on its point of the arc. The radius leaves room for the
 * largest child inside the layout's bounds.
 */
public class ArcLayout extends ViewGroup {

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // Unbounded, the arc is three children wide.
        int side = 3 * largestChild();
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int largest = largestChild();
        int width = r - l;
        int height = b - t;
        float radius = Math.max(0, (Math.min(width, height) - largest) / 2f);
        float centerX = width / 2f;
        float centerY = height / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = Math.toRadians(-90 + 360.0 * i / count);
            int x = Math.round(centerX + radius * (float) Math.cos(angle) - child.getMeasuredWidth() / 2f);
            int y = Math.round(centerY + radius * (float) Math.sin(angle) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /**
     * The largest measured side of any child.
     */
    private int largestChild() {
        int largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        return largest;
    }
}
