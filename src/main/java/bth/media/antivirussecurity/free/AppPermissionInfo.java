package bth.media.antivirussecurity.free;

import android.graphics.drawable.Drawable;

/**
 * An app with the risky permissions it requests; each permission field holds its short name, or
 * null where the app does not request it.
 */
public class AppPermissionInfo {
    private String name;
    private String packageName;
    private Drawable icon;
    private String fineLocation;
    private String readHistoryBookmarks;
    private String writeHistoryBookmarks;
    private String sendSms;
    private String readSms;
    private String readPhoneState;
    private String recordAudio;
    private String callPhone;
    private String processOutgoingCalls;
    private String camera;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getFineLocation() {
        return fineLocation;
    }

    public void setFineLocation(String fineLocation) {
        this.fineLocation = fineLocation;
    }

    public String getReadHistoryBookmarks() {
        return readHistoryBookmarks;
    }

    public void setReadHistoryBookmarks(String readHistoryBookmarks) {
        this.readHistoryBookmarks = readHistoryBookmarks;
    }

    public String getWriteHistoryBookmarks() {
        return writeHistoryBookmarks;
    }

    public void setWriteHistoryBookmarks(String writeHistoryBookmarks) {
        this.writeHistoryBookmarks = writeHistoryBookmarks;
    }

    public String getSendSms() {
        return sendSms;
    }

    public void setSendSms(String sendSms) {
        this.sendSms = sendSms;
    }

    public String getReadSms() {
        return readSms;
    }

    public void setReadSms(String readSms) {
        this.readSms = readSms;
    }

    public String getReadPhoneState() {
        return readPhoneState;
    }

    public void setReadPhoneState(String readPhoneState) {
        this.readPhoneState = readPhoneState;
    }

    public String getRecordAudio() {
        return recordAudio;
    }

    public void setRecordAudio(String recordAudio) {
        this.recordAudio = recordAudio;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public String getProcessOutgoingCalls() {
        return processOutgoingCalls;
    }

    public void setProcessOutgoingCalls(String processOutgoingCalls) {
        this.processOutgoingCalls = processOutgoingCalls;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }
}
