// Stand-in for the octopus wheel view's ArrayWheelAdapter (not served): the items of a WheelView, from an array.
package cn.org.octopus.wheelview.widget;

public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	int getItemsCount() {
		return items.length;
	}

	String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
