/*
 * Holds the CookbookItemActivity that CookbookAdapter's row clicks use to start screens and read
 * names.
 */
package cookbook.widget;

import com.raldator.cookbook.ui.CookbookItemActivity;

public class CookbookItemClickHandler implements ItemClickListener {

    public final CookbookItemActivity activity;

    public CookbookItemClickHandler(CookbookItemActivity activity) {
        this.activity = activity;
    }
}
