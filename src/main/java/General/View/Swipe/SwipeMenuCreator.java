/*
 * Declares a single callback, create, which is handed a SwipeMenu to work on.
 */
package General.View.Swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
