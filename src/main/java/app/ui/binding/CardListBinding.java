/*
 * Holds the views of a card layout that has a list, a container, eight text labels and a divider,
 * so callers can read each view as a field. The views are passed in already found. This class does
 * no lookup or inflation of its own, and it exposes the CardView as its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class CardListBinding implements ViewBinding {
    public final CardView card;
    public final LinearLayout rowLayout;
    public final ConstraintLayout container;
    public final RecyclerView recycler;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    public final TextView labelEight;
    public final View divider;

    /**
     * Arguments are stored in order, so the eight TextViews fill labelOne through labelEight as
     * given. Swapping two arguments swaps which label each field names.
     */
    public CardListBinding(CardView cardView, LinearLayout linearLayout, ConstraintLayout constraintLayout, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, View view) {
        this.card = cardView;
        this.rowLayout = linearLayout;
        this.container = constraintLayout;
        this.recycler = recyclerView;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.labelFour = textView4;
        this.labelFive = textView5;
        this.labelSix = textView6;
        this.labelSeven = textView7;
        this.labelEight = textView8;
        this.divider = view;
    }

    @Override
    public final View getRoot() {
        // The root is card, not container, so a caller that adds this binding's root to a parent
        // adds the whole card.
        return this.card;
    }
}
