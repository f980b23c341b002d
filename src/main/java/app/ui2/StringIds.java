/*
 * Groups string id constants, mixing inline compile-time constants with blank finals set in the
 * static block.
 */
package app.ui2;

public abstract class StringIds {
    /**
     * pin, like the other blank finals, is read at runtime from this class, while wrong_pin beside
     * it is inlined where used.
     */
    public static final int pin;
    public static final int wrong_pin = 2131887115;
    public static final int clear = 2131886219;
    /**
     * time and date share names with ViewIds fields but hold different values, so references must
     * keep the StringIds qualifier.
     */
    public static final int time = 2131886925;
    public static final int date = 2131886258;
    public static final int transparency = 2131886940;
    public static final int hex = 2131886336;
    public static final int rrggbb = 2131886853;
    public static final int name;
    public static final int email_address;
    public static final int login = 2131886407;
    public static final int user = 2131887079;
    public static final int password;
    public static final int strong_pw_requirements;
    public static final int phone_number;
    public static final int required = 2131886852;
    public static final int invalid_email_address;
    public static final int input_not_a_given_option = 2131886352;
    public static final int alphanumeric_only_error;
    public static final int letters_only_error;

    static {
        pin = 2131886805;
        name = 2131886580;
        email_address = 2131886309;
        password = 2131886796;
        strong_pw_requirements = 2131886903;
        phone_number = 2131886804;
        invalid_email_address = 2131886353;
        alphanumeric_only_error = 2131886144;
        letters_only_error = 2131886399;
    }
}
