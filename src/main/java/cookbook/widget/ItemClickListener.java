/*
 * A marker type with no methods. CookbookAdapter casts it to CookbookItemClickHandler.
 */
package cookbook.widget;

public interface ItemClickListener {
}
