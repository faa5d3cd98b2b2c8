// Stands in for aabhasr1/OtpView (in.aabhasjindal.otptextview), a JitPack library that no registry here serves.
package in.aabhasjindal.otptextview;

public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
