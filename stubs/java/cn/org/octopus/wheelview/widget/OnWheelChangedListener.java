// Stand-in for the octopus wheel view's OnWheelChangedListener (not served): told when a wheel's current item changes.
package cn.org.octopus.wheelview.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
