/*
 * Manages plain FrameLayout containers. setStyle first offers each property to the base style
 * handler, then handles child clipping, the layout-transition toggle and animated height changes.
 * updateProps applies the same settings from a props object. Height animation keeps per-view state
 * in a weakly keyed map. That state records the expanded height and top margin to return to, and
 * the running animator so that a new request can cancel it. A negative value collapses by that
 * many dp, and a positive value expands back to the recorded size.
 */
package com.tapsdk.tapad.internal.runtime.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

/**
 * ContainerViewManager - FrameLayout 容器管理器
 * <p>
 * 描述: 通用容器视图，支持子视图和布局属性
 */
public class ContainerViewManager extends BaseViewManager<FrameLayout, ContainerViewProps> {

    public static final String NAME = "container";
    public static final int VIEW_TYPE = 0;
    /**
     * Passed to ValueAnimator.setDuration, so it is in milliseconds.
     */
    private static final int HEIGHT_ANIMATION_DURATION_MS = 300;

    /**
     * Read once at construction and used for every dp-to-pixel conversion.
     */
    private final float mDensity;
    /**
     * WeakHashMap keys are held weakly, so state is keyed by view identity without the key alone
     * pinning the view.
     */
    private final WeakHashMap<FrameLayout, HeightAnimationState> mHeightAnimationStates =
            new WeakHashMap<>();

    public ContainerViewManager(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public Class<ContainerViewProps> getPropsClass() {
        return ContainerViewProps.class;
    }

    @Override
    public FrameLayout createView(Context context, String viewId) {
        return new FrameLayout(context);
    }

    @Override
    public void setStyle(FrameLayout view, String property, String value) {
        // The base handler gets the first chance, and a true result means it consumed the
        // property.
        if (applyBaseStyle(view, property, value, mDensity)) {
            return;
        }

        switch (property) {
            case "clipChildren":
                // Only "true" or "1" enable clipping; anything else, including null, disables it.
                // Padding clipping follows the same flag.
                boolean clip = "true".equals(value) || "1".equals(value);
                view.setClipChildren(clip);
                view.setClipToPadding(clip);
                break;

            case "animateLayoutChanges":
                if ("true".equals(value) || "1".equals(value)) {
                    // Enabling installs a fresh LayoutTransition, replacing any earlier one.
                    view.setLayoutTransition(new LayoutTransition());
                } else {
                    view.setLayoutTransition(null);
                }
                break;

            case "height_animate":
                animateHeight(view, value);
                break;

            default:
                // 未知属性忽略
                break;
        }
    }

    @Override
    public void updateProps(FrameLayout view, ContainerViewProps props) {
        if (props == null) return;

        applyBaseProps(view, props, mDensity);

        // Null props fields mean "leave unchanged" here and for animateLayoutChanges.
        if (props.clipChildren != null) {
            view.setClipChildren(props.clipChildren);
            view.setClipToPadding(props.clipChildren);
        }

        if (Boolean.TRUE.equals(props.animateLayoutChanges)) {
            view.setLayoutTransition(new LayoutTransition());
        } else if (Boolean.FALSE.equals(props.animateLayoutChanges)) {
            view.setLayoutTransition(null);
        }
        if (props.heightAnimate != null) {
            // Each update with a non-null value cancels any running height animation and starts a
            // new one.
            animateHeight(view, props.heightAnimate);
        }
    }

    private void animateHeight(FrameLayout view, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }

        try {
            float preferredDragpx = Float.parseFloat(value);
            // The sign selects the direction, and the magnitude is in dp. For example, "-40"
            // collapses by dp2px(40, density) pixels.
            int dragPx = dp2px(Math.abs(preferredDragpx), mDensity);
            boolean collapse = preferredDragpx < 0;

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // An explicit positive layout height is preferred. MATCH_PARENT and WRAP_CONTENT are
            // negative, so they fall back to the measured height.
            int startHeight = layoutParams != null && layoutParams.height > 0 ? layoutParams.height : view.getHeight();
            // Without this check, an unmeasured view would record an expanded height of 0. Once
            // state exists, a fully collapsed view of height 0 may still animate.
            if (startHeight <= 0 && !mHeightAnimationStates.containsKey(view)) {
                return;
            }

            int startTopMargin = layoutParams instanceof FrameLayout.LayoutParams
                    ? ((FrameLayout.LayoutParams) layoutParams).topMargin
                    : 0;

            HeightAnimationState animationState = mHeightAnimationStates.get(view);
            if (animationState == null) {
                // The first request records the current layout as the expanded endpoint. A first
                // request that expands therefore targets the current height and shows no change.
                animationState = new HeightAnimationState(startHeight, startTopMargin);
                mHeightAnimationStates.put(view, animationState);
            } else if (collapse && !animationState.targetCollapsed && animationState.animator == null) {
                // 展开动画已经结束后再次收起时，以当前真实布局作为新的展开端点。
                animationState.expandedHeight = startHeight;
                animationState.expandedTopMargin = startTopMargin;
            }

            // startHeight was read from the current layout params, so an interrupted animation
            // continues from wherever it stopped.
            ValueAnimator oldAnimator = animationState.animator;
            if (oldAnimator != null) {
                animationState.animator = null;
                oldAnimator.cancel();
            }

            int fromHeight = startHeight;
            int toHeight = collapse
                    ? Math.max(0, animationState.expandedHeight - dragPx)
                    : animationState.expandedHeight;
            final int capturedTargetHeight = toHeight;

            int fromTopMargin = startTopMargin;
            // The top margin grows by the same dragPx that height shrinks. Unless height was
            // clamped at 0, margin plus height stays at its expanded value, holding the bottom
            // edge in place.
            final int capturedTargetTopMargin = collapse
                    ? animationState.expandedTopMargin + dragPx
                    : animationState.expandedTopMargin;

            // Remembers the latest direction, so the next collapse can tell whether the expanded
            // endpoint needs refreshing.
            animationState.targetCollapsed = collapse;

            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(HEIGHT_ANIMATION_DURATION_MS);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(animation -> {
                float fraction = (float) animation.getAnimatedValue();
                // Linear blend on the interpolated fraction, truncated to int. For example, from
                // 300 to 220 at fraction 0.5 gives 260.
                int currentHeight = (int) (fromHeight + (capturedTargetHeight - fromHeight) * fraction);
                int currentTopMargin = (int) (fromTopMargin + (capturedTargetTopMargin - fromTopMargin) * fraction);
                ViewGroup.LayoutParams updatedLayoutParams = view.getLayoutParams();
                // If the view no longer has layout params, this frame is skipped.
                if (updatedLayoutParams == null) {
                    return;
                }
                updatedLayoutParams.height = currentHeight;
                if (updatedLayoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) updatedLayoutParams).topMargin = currentTopMargin;
                }
                // Reassigning the params makes the view lay out again with the new height and
                // margin.
                view.setLayoutParams(updatedLayoutParams);
            });
            final HeightAnimationState currentState = animationState;
            animator.addListener(new AnimatorListenerAdapter() {
                // Clears only if this animator is still the recorded one, so a late callback from
                // a replaced animator cannot erase its successor.
                private void clearIfCurrent(Animator current) {
                    if (currentState.animator == current) {
                        currentState.animator = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    clearIfCurrent(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clearIfCurrent(animation);
                }
            });
            animationState.animator = animator;
            animator.start();
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Mutable per-view record: the expanded endpoint, the animator currently running (or null) and
     * whether the last request was a collapse.
     */
    public static final class HeightAnimationState {
        int expandedHeight;
        int expandedTopMargin;
        ValueAnimator animator;
        boolean targetCollapsed;

        public HeightAnimationState(int expandedHeight, int expandedTopMargin) {
            this.expandedHeight = expandedHeight;
            this.expandedTopMargin = expandedTopMargin;
        }
    }
}
