package General.View.Swipe;

/**
 * The menu of one list row, handed to SwipeMenuCreator to fill.
 */
public class SwipeMenu {
}
