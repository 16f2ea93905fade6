/*
 * Exposes three generated view ids as constants of this class.
 */
package app.res;

import com.prilelia.resume.R;

public final class LayoutIds {

public static final int idPrimary = R.id.idPrimary;
public static final int idSecondary = R.id.idSecondary;
public static final int idTertiary = R.id.idTertiary;
}
