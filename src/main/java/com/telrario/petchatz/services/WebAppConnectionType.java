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

/**
 * Requests sent to the web app server and handle callbacks for its replies on one web app
 * connection.
 */
public interface WebAppConnectionType {

    void acceptTerms();

    void changePassword(String currentPassword, String newPassword);

    void changeEmail(String newEmail);

    void requestDeviceList();

    void requestBreedList();

    void setMicVolume(String email, int volume);

    void setSpeakerVolume(String email, int volume);

    void setDetectionMotion(String email, boolean enable);

    void setDetectionAudio(String email, boolean enable);

    /**
     * The int overloads set a level such as sensitivity or a count, and the boolean overloads turn
     * the same setting on or off.
     */
    void setDetectionMotion(String email, int sensitivity);

    void setDetectionAudio(String email, int sensitivity);

    void removeDevice(String email);

    void renameDevice(String email, String newName);

    void requestPetList();

    void removePet(long petId);

    void addPet(String email, int petType, int breedId, boolean male, long dob);

    void updatePet(long petId, String name, int petType, int breedId, boolean male, long dob);

    void requestVideoList();

    void deleteVideo(long videoId);

    void renameVideo(long videoId, String name);

    void startVideoRecord(String email);

    void stopVideoRecord();

    void silentMode();

    void setReorderTreatz(String email, int reorder);

    void setReorderTreatz(String email, boolean enable);

    void setReorderScentz(String email, int reorder);

    void setReorderScentz(String email, boolean enable);

    void setReminderTreatz(String email, int reminder);

    void setReminderTreatz(String email, boolean enable);

    void setReminderScentz(String email, int reminder);

    void setReminderScentz(String email, boolean enable);

    void setScentzDuration(String email, int duration);

    void setScentzDuration(String email, boolean enable);

    void setTreatzDailyLimit(String email, int treatzDailyLimit);

    void setTreatzDailyLimit(String email, boolean enable);

    void setTimezone(String email, String timezone);

    void setRingtone(String email, String ringtone);

    void requestPawcallSchedule(int id);

    void updatePawcallSchedule(String email, PawcallSchedule pawcallSchedule);

    void dogtvCheckAuth();

    void dogtvLogin(String email, String password);

    void dogtvLogout();

    void dogtvEnable(String email, int time);

    void getTreatCount(String email);

    void dispenseTreat();

    void dispenseScent();

    void addDevice(String email, int deviceType);

    void handleAddDevice();

    void handleStartSilentMode(String email, String sessionToken);

    /**
     * The session token here is an int, while handleStartSilentMode takes a String token.
     */
    void connectToDevice(String email, int sessionToken);

    void startChat(String email);

    void handleServerError(String message);

    void hangUp();

    void handleHangUp();

    void handleStopVideoRecord();

    void sendUserIceCandidate(String email, IceCandidate candidate);

    void setWhereHear(String whereHear);

    void logout();

    void handlePrivileges(int privileges);

    /**
     * Takes the device SDP together with its ICE candidates, still encoded in a JSON array.
     */
    void handleConnectToDevice(SessionDescription sdp, JSONArray encodedIces);

    void handleDeviceIceCandidate(IceCandidate candidate);

    void handleDeviceListUpdate(Device device);

    void handleSilentMode();

    void handleStartVideoRecord();

    void handleStartChat(String email);

    void handleEmailChanged();

    void handleGetTreatCount(int count);

    void handleDeviceList(DeviceManager deviceManager);

    void handleDetectionEvents(List<DetectionEvent> detectionEvents);

    void handleNeedLegal();

    void handleNeedWhereHear();

    void handleWhereHearList(ArrayList<String> whereHearList);

    void handleBreedList(BreedManager breedManager);

    void handleLogout();

    void handleDOGTVAuthResponse(Boolean needAuth);

    void handleTreatsDailyRemaining(int treatsRemaining);

    @SuppressWarnings("unused")
    void handleServerError(int errorCode);

    void handlePetList(List<Pet> petList);

    void handleUpdatePawcallEntry(PawcallSchedule pawcallSchedule);

    void handleVideoList(List<Gallery> gallery);

    void handlePawcallSchedules(List<PawcallSchedule> pawcallSchedules);

    void handleOnline();

    void handlePasswordChanged();

    void deleteDetectionEvent(int detectionEventId);

    void acceptDeviceOffer(String deviceId, SessionDescription sdp);

    void getDetectionEvents();

    void sendChatStats(JSONObject callStats);

    void playRingtone();
}
