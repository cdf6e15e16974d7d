/*
 * Stand-in for the hidden "hardware" system service of older Motorola devices, which the SDK
 * doesn't expose. The device isn't here: Stub only keeps the torch's state. A run or a test hands
 * it to Robolectric with ShadowServiceManager.addBinderService("hardware", ...).
 */
package android.os;

public interface IHardwareService extends IInterface {

    void setFlashlightEnabled(boolean on);

    class Stub extends Binder implements IHardwareService {

        private boolean flashlightEnabled;

        public static IHardwareService asInterface(IBinder binder) {
            // Without a local interface this gives null, whereas AIDL-generated asInterface would
            // wrap the binder in a proxy.
            return binder == null ? null : (IHardwareService) binder.queryLocalInterface("android.os.IHardwareService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public boolean getFlashlightEnabled() {
            return flashlightEnabled;
        }

        @Override
        public void setFlashlightEnabled(boolean on) {
            flashlightEnabled = on;
        }
    }
}
