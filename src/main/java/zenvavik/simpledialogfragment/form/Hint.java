/*
 * Form element that only shows a text label. plain builds an empty Hint and sets its label from a
 * string or an int, buildViewHolder supplies the HintViewHolder that renders it, and parceling
 * goes through the superclass in both directions because Hint adds no fields.
 */
package zenvavik.simpledialogfragment.form;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain text hint
 */
@SuppressWarnings("unused")
public class Hint extends FormElement<Hint, HintViewHolder>{

    public static Hint plain(String text){
        return new Hint().label(text);
    }

    public static Hint plain(int text){
        return new Hint().label(text);
    }

    public Hint() {
        // The cast picks the superclass constructor that takes a String.
        super((String) null);
    }

    @Override
    public HintViewHolder buildViewHolder() {
        return new HintViewHolder(this);
    }


    public Hint(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Hint> CREATOR = new Parcelable.Creator<Hint>() {
        @Override
        public Hint createFromParcel(Parcel in) {
            return new Hint(in);
        }

        @Override
        public Hint[] newArray(int size) {
            return new Hint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
