/*
 * Decides whether a touch point sits on content that can still scroll vertically by descending the
 * view tree to the deepest visible child under the point. canScrollUpAt and canScrollDownAt walk
 * children with hitTestChild, shifting the shared PointF into each child's coordinates before
 * recursing and back afterwards, so the caller's point is unchanged on a normal return. A child
 * tagged "fixed" stops the walk with false. canScrollUp and canScrollDown answer for a single
 * view, using list positions or scrollY below API 14 and canScrollVertically from 14 on.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

/**
 * 滚动工具类
 */
public class ScrollUtils {

    /**
     * 判断点(滚动到顶，使用坐标系统)
     *
     * @param v 后代视图
     * @param pos 位置
     * @param scrollTop 滚动顶部
     * @return 点滚动到顶
     */
    public static boolean canScrollUpAt(@NonNull View v, PointF pos, boolean scrollTop) {
        // Any visible view that can still scroll down ends the search with false before its
        // children are examined.
        if (canScrollDown(v) && v.getVisibility() == View.VISIBLE) {
            return false;
        }

        // Descends only when a point is given and ViewUtils3.canScrollUp(v) is false; the first
        // child hit, counting from index 0, decides the result.
        if (v instanceof ViewGroup && pos != null && !ViewUtils3.canScrollUp(v)) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            PointF np = new PointF();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (hitTestChild(vg, child, pos.x, pos.y, np)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    pos.offset(np.x, np.y);
                    boolean value = canScrollUpAt(child, pos, scrollTop);
                    pos.offset(-np.x, -np.y);
                    return value;
                }
            }
        }
        // With no child hit, scrollTop forces true; otherwise the view's own upward scrollability
        // decides.
        return scrollTop || canScrollUp(v);
    }

    /**
     * 可以向上滚动
     *
     * @param v 后代视图
     * @return 是否可以向上滚动
     */
    public static boolean canScrollUp(@NonNull View v) {
        if (Build.VERSION.SDK_INT < 14) {
            if (v instanceof AbsListView) {
                ViewGroup vg = (ViewGroup) v;
                AbsListView av = (AbsListView) v;
                return vg.getChildCount() > 0 && (av.getFirstVisiblePosition() > 0
                        || vg.getChildAt(0).getTop() < v.getPaddingTop());
            }
            return v.getScrollY() > 0;
        } else {
            return v.canScrollVertically(-1);
        }
    }

    /**
     * 可以向下滚动
     *
     * @param v 后代视图
     * @return 是否可以向下滚动
     */
    public static boolean canScrollDown(@NonNull View v) {
        if (Build.VERSION.SDK_INT < 14) {
            if (v instanceof AbsListView) {
                ViewGroup vg = (ViewGroup) v;
                AbsListView av = (AbsListView) v;
                int count = vg.getChildCount();
                return count > 0 && (av.getLastVisiblePosition() < count - 1
                        || vg.getChildAt(count - 1).getBottom() > v.getPaddingBottom());
            }
            return v.getScrollY() < 0;
        } else {
            return v.canScrollVertically(1);
        }
    }

    /**
     * 判断点(滚动到底，使用坐标系统)
     *
     * @param v 后代视图
     * @param pos 位置
     * @return 点滚动到底
     */
    public static boolean canScrollDownAt(@NonNull View v, PointF pos) {
        if (canScrollUp(v) && v.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (v instanceof ViewGroup && pos != null) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            PointF np = new PointF();
            // Children are scanned from the last index down, so the child drawn on top is tested
            // first.
            for (int i = count; i > 0; i--) {
                View child = vg.getChildAt(i - 1);
                if (hitTestChild(vg, child, pos.x, pos.y, np)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    pos.offset(np.x, np.y);
                    boolean value = canScrollDownAt(child, pos);
                    pos.offset(-np.x, -np.y);
                    return value;
                }
            }
        }
        // When no child lies under the point, or the view is not a group, it counts as at the
        // bottom.
        return true;
    }

    /**
     * 命中测试子类
     * 
     * @param parent 父
     * @param child 子
     * @param x x
     * @param y y
     * @param outPoint 输出点
     * @return 点击子
     */
    public static boolean hitTestChild(@NonNull View parent, @NonNull View child, float x, float y, PointF outPoint) {
        // INVISIBLE and GONE children are never hit.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Maps a parent-local point into the child: x=50, y=100 with parent scroll (0,30) and the
        // child at left 20, top 110 gives (30,20), a hit for a 40x40 child, with outPoint set to
        // (-20,-80).
        float[] point = { x, y };
        point[0] += parent.getScrollX() - child.getLeft();
        point[1] += parent.getScrollY() - child.getTop();

        boolean result = point[0] >= 0 && point[1] >= 0 && point[0] < child.getWidth() && point[1] < child.getHeight();
        if (result && outPoint != null) {
            outPoint.set(point[0] - x, point[1] - y);
        }

        return result;
    }

}
