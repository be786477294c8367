// Replacement for com.github.fafaldo:fab-toolbar ("FABToolbar for Android", not served by any
// reachable registry): the FABToolbarLayout that layout floating_action_toolbar uses, with show()
// and hide() only.
package com.github.fafaldo.fabtoolbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A layout that holds a floating action button and a toolbar. show() swaps the button for the
 * toolbar, hide() swaps the toolbar back for the button. Every child that is not a
 * FloatingActionButton counts as the toolbar.
 */
public class FABToolbarLayout extends RelativeLayout {

  public FABToolbarLayout(Context context) {
    super(context);
  }

  public FABToolbarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FABToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** Hides the button and shows the toolbar. */
  public void show() {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child instanceof FloatingActionButton) {
        ((FloatingActionButton) child).hide();
      } else {
        child.setVisibility(View.VISIBLE);
      }
    }
  }

  /** Hides the toolbar and shows the button again. */
  public void hide() {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child instanceof FloatingActionButton) {
        ((FloatingActionButton) child).show();
      } else {
        child.setVisibility(View.INVISIBLE);
      }
    }
  }
}
