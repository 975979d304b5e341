/*
 * Declares the operations of a web-app connection in two groups. Request methods pass ids, names
 * and settings for devices, pets, videos, schedules and the account. The handle* methods take
 * results already parsed into model objects, lists or WebRTC types. Video calls use org.webrtc
 * SessionDescription and IceCandidate values. Several settings come as overloaded pairs that take
 * either an int amount or a boolean switch.
 */
package com.telrario.petchatz.services;

import com.telrario.petchatz.models.BreedManager;
import com.telrario.petchatz.models.DetectionEvent;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.Gallery;
import com.telrario.petchatz.models.PawcallSchedule;
import com.telrario.petchatz.models.Pet;
import com.telrario.petchatz.utils.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface WebAppConnectionType {

    void acceptTerms();

    void changePassword(String currentPassword, String newPassword);

    void changeEmail(String newEmail);

    void requestDeviceList();

    void requestBreedList();

    void setMicVolume(String deviceId, int volume);

    void setSpeakerVolume(String deviceId, int volume);

    /**
     * Overloaded with the int sensitivity form below. Java picks the overload by argument type, so
     * a boolean reaches this enable form and an int reaches the sensitivity form.
     */
    void setDetectionMotion(String deviceId, boolean enable);

    void setDetectionAudio(String deviceId, boolean enable);

    void setDetectionMotion(String deviceId, int sensitivity);

    void setDetectionAudio(String deviceId, int sensitivity);

    void removeDevice(String deviceId);

    void renameDevice(String deviceId, String newName);

    void requestPetList();

    void removePet(long petId);

    void addPet(String name, int age, int weight, boolean male, long breedId);

    void updatePet(long petId, String name, int age, int weight, boolean male, long breedId);

    void requestVideoList();

    void deleteVideo(long videoId);

    void renameVideo(long videoId, String name);

    void startVideoRecord(String title);

    void stopVideoRecord();

    void silentMode();

    /**
     * The reorder, reminder, duration and daily-limit setters follow the same int-or-boolean
     * overload pattern, so the argument's static type decides which one runs.
     */
    void setReorderTreatz(String deviceId, int reorder);

    void setReorderTreatz(String deviceId, boolean enable);

    void setReorderScentz(String deviceId, int reorder);

    void setReorderScentz(String deviceId, boolean enable);

    void setReminderTreatz(String deviceId, int reminder);

    void setReminderTreatz(String deviceId, boolean enable);

    void setReminderScentz(String deviceId, int reminder);

    void setReminderScentz(String deviceId, boolean enable);

    void setScentzDuration(String deviceId, int duration);

    void setScentzDuration(String deviceId, boolean enable);

    void setTreatzDailyLimit(String deviceId, int treatzDailyLimit);

    void setTreatzDailyLimit(String deviceId, boolean enable);

    void setTimezone(String deviceId, String timezone);

    void setRingtone(String deviceId, String ringtone);

    void requestPawcallSchedule(int id);

    void updatePawcallSchedule(String deviceId, PawcallSchedule pawcallSchedule);

    void dogtvCheckAuth();

    void dogtvLogin(String email, String password);

    void dogtvLogout();

    void dogtvEnable(String deviceId, int value);

    void getTreatCount(String deviceId);

    void dispenseTreat();

    void dispenseScent();

    void addDevice(String deviceName, int syncCode);

    void handleAddDevice();

    void handleStartSilentMode(String streamFrom, String method);

    void connectToDevice(String deviceId, int audioEnabled);

    void startChat(String deviceId);

    /**
     * Overloaded with the int form further down, which takes a resource id instead of message
     * text.
     */
    void handleServerError(String message);

    void hangUp();

    void handleHangUp();

    void handleStopVideoRecord();

    /**
     * Sends the user's own ICE candidate for a device, while handleDeviceIceCandidate takes
     * candidates coming from the device.
     */
    void sendUserIceCandidate(String deviceId, IceCandidate candidate);

    void setWhereHear(String whereHear);

    void logout();

    void handlePrivileges(int privileges);

    /**
     * Takes the device's offer together with the ICE servers, still encoded in a JSON array.
     */
    void handleConnectToDevice(SessionDescription offer, JSONArray iceServers);

    void handleDeviceIceCandidate(IceCandidate candidate);

    /**
     * Receives one Device, whereas handleDeviceList receives the whole DeviceManager.
     */
    void handleDeviceListUpdate(Device device);

    void handleSilentMode();

    void handleStartVideoRecord();

    void handleStartChat(String streamTo);

    void handleEmailChanged();

    void handleGetTreatCount(int count);

    void handleDeviceList(DeviceManager deviceManager);

    void handleDetectionEvents(List<DetectionEvent> detectionEvents);

    void handleNeedLegal();

    void handleNeedWhereHear();

    void handleWhereHearList(ArrayList<String> whereHearList);

    void handleBreedList(BreedManager breedManager);

    void handleLogout();

    /**
     * The parameter is a boxed Boolean, so null is a possible value besides true and false.
     */
    void handleDOGTVAuthResponse(Boolean isAuthorized);

    void handleTreatsDailyRemaining(int treatsRemaining);

    @SuppressWarnings("unused")
    void handleServerError(int messageResId);

    void handlePetList(List<Pet> petList);

    void handleUpdatePawcallEntry(PawcallSchedule pawcallSchedule);

    void handleVideoList(List<Gallery> gallery);

    void handlePawcallSchedules(List<PawcallSchedule> pawcallSchedules);

    void handleOnline();

    void handlePasswordChanged();

    void deleteDetectionEvent(int detectionEventId);

    /**
     * Takes a SessionDescription tied to a device id, unlike handleConnectToDevice, whose offer
     * carries no device id.
     */
    void acceptDeviceOffer(String deviceId, SessionDescription sdp);

    void getDetectionEvents();

    /**
     * Call statistics go out as a raw JSONObject rather than a model type.
     */
    void sendChatStats(JSONObject callStats);

    void playRingtone();
}
