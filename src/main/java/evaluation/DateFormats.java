package evaluation;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date formats of the legacy logic tree.
 */
public final class DateFormats {
    // Name of the day of the week, as a "DateTimeDay" node holds it ("Monday")
    public static final SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.US);
    // A date, as "DateTimeDate" and "CustomPropertyDate" nodes hold it ("2024-05-31")
    public static final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateFormats() {}
}
