/*
 * Keeps one process-wide on/off flag, created on the first getInstance call and off until
 * setEnabled(true) is called.
 */
package unnamed;

public class SwitchState {

	private static SwitchState sInstance;
	private boolean enabled = false;

	private SwitchState() {
	}

	public static SwitchState getInstance() {
		if (sInstance == null) {
			sInstance = new SwitchState();
		}
		return sInstance;
	}

	public interface StateListener {
		void onChanged(boolean enabled);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
