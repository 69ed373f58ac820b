/*
 * Moves the pictures of a batch of image views to other image views with a short slide. Callers
 * queue start and end pairs with addViewMovingMsg, then call startMoving. For each pair it copies
 * the start drawable and tag into a temporary ImageView added to the root, clears the start view,
 * and slides the copy from the start position to the end position over 200 ms. When the last
 * animation of the batch ends, the runnable passed to startMoving runs once. Queued pairs stay in
 * the list after moving until clear() drops them and removes their temporary views.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewBatchMovingManager {
    private ViewGroup viewRoot;
    /**
     * One queued move; cachingView stays null until startMoving creates the temporary copy.
     */
    private static class ViewMovingPendingMsg {
        ImageView startView;
        ImageView cachingView;
        ImageView endView;
    }
    private ArrayList<ViewMovingPendingMsg> viewMovingPendingMsgs = new ArrayList<>();
    /**
     * Number of slide animations still running; isMoving and the end-of-batch callback both depend
     * on it.
     */
    private int movingCount = 0;
    private Runnable postMoveRunnable;

    public ViewBatchMovingManager(ViewGroup view) {
        this.viewRoot = view;
    }

    public void clear() {
        for (ViewMovingPendingMsg msg: viewMovingPendingMsgs) {
            viewRoot.removeView(msg.cachingView);
        }
        viewMovingPendingMsgs.clear();
    }

    public void addViewMovingMsg(ImageView startView, ImageView endView) {
        ViewMovingPendingMsg currentPendingMsg = new ViewMovingPendingMsg();
        currentPendingMsg.startView = startView;
        currentPendingMsg.endView = endView;
        viewMovingPendingMsgs.add(currentPendingMsg);
    }

    public boolean isMoving() {
        return movingCount != 0;
    }

    /**
     * Throws while an earlier batch is still running. With nothing queued, no animation starts,
     * movingCount stays 0, and the runnable is never stored or run.
     */
    public void startMoving(Runnable runnable) {
        if (isMoving()) {
            throw new IllegalStateException("moving!");
        }
        int[] rootOriginPoint = new int[]{0,0};
        int[] startXY = new int[]{0,0};
        int[] endXY = new int[]{0,0};
        viewRoot.getLocationOnScreen(rootOriginPoint);
        for (final ViewMovingPendingMsg viewMovingPendingMsg: viewMovingPendingMsgs) {
            viewMovingPendingMsg.cachingView = new ImageView(viewRoot.getContext());
            viewMovingPendingMsg.cachingView.setImageDrawable(viewMovingPendingMsg.startView.getDrawable());
            viewMovingPendingMsg.cachingView.setTag(viewMovingPendingMsg.startView.getTag());
            viewMovingPendingMsg.startView.setImageDrawable(null);
            viewMovingPendingMsg.startView.getLocationOnScreen(startXY);
            viewMovingPendingMsg.startView.setTag(null);
            viewMovingPendingMsg.endView.getLocationOnScreen(endXY);
            viewRoot.addView(viewMovingPendingMsg.cachingView);
            // Positions are relative to the root's screen origin; for example, root at (0, 100),
            // start at (40, 300) and end at (200, 150) slide X from 40 to 200 and Y from 200 to
            // 50.
            PropertyValuesHolder holdTranslationX = PropertyValuesHolder.ofFloat("translationX", startXY[0] - rootOriginPoint[0], endXY[0] - rootOriginPoint[0]);
            PropertyValuesHolder holdTranslationY = PropertyValuesHolder.ofFloat("translationY", startXY[1] - rootOriginPoint[1], endXY[1] - rootOriginPoint[1]);
            Animator animator = ObjectAnimator.ofPropertyValuesHolder(viewMovingPendingMsg.cachingView, holdTranslationX, holdTranslationY);
            animator.setDuration(200);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end view gets the picture only when its own slide ends, and the
                    // temporary copy is then removed from the root.
                    viewMovingPendingMsg.endView.setImageDrawable(viewMovingPendingMsg.cachingView.getDrawable());
                    viewRoot.removeView(viewMovingPendingMsg.cachingView);
                    --movingCount;
                    // The animation that brings the count to zero runs the stored runnable and
                    // then clears it, so the runnable runs at most once per batch.
                    if (movingCount == 0 && postMoveRunnable != null) {
                        postMoveRunnable.run();
                        postMoveRunnable = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
            ++movingCount;
        }
        // The runnable is stored only when at least one slide was started, since otherwise no
        // animation end would ever run it.
        if (movingCount > 0) {
            postMoveRunnable = runnable;
        }
        // tags move to the end views right away; drawables follow when each animation ends
        for (ViewMovingPendingMsg viewMovingPendingMsg: viewMovingPendingMsgs) {
            viewMovingPendingMsg.endView.setTag(viewMovingPendingMsg.cachingView.getTag());
        }
    }
}
