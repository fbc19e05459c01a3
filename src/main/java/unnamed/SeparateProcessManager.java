/*
 * Routes download commands to a FileDownloader service that runs in a separate process, reached
 * over Binder through IRemoteService. Each operation checks isConnected first. When there is no
 * connection, it hands the call to DisconnectedFallback; otherwise it calls the remote service. A
 * RemoteException is printed, and the method returns a default: false, 0, or true for isIdle.
 * Messages from the remote process come back through ProcessCallbackStub and are forwarded to
 * CallbackDispatcher.
 */
package unnamed;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.services.FileDownloadService;

public class SeparateProcessManager extends ServiceConnectionManager<SeparateProcessManager.ProcessCallbackStub, IRemoteService> {

  public SeparateProcessManager() {
    // The base class is given the separate-process service class as the service to connect to.
    super(FileDownloadService.SeparateProcessService.class);
  }

  @Override
  public IRemoteService asInterface(IBinder service) {
    // The standard AIDL asInterface returns the local object when the binder lives in the same
    // process, and a proxy otherwise.
    return IRemoteService.Stub.asInterface(service);
  }

  @Override
  public ProcessCallbackStub newCallbackStub() {
    return new ProcessCallbackStub();
  }

  @Override
  public void registerCallback(IRemoteService service, ProcessCallbackStub callback) throws RemoteException {
    service.registerCallback(callback);
  }

  @Override
  public void unregisterCallback(IRemoteService service, ProcessCallbackStub callback) throws RemoteException {
    service.unregisterCallback(callback);
  }

  @Override
  public boolean startDownload(String url, String path, boolean pathAsDirectory, int callbackProgressTimes, int callbackProgressMinIntervalMillis, int autoRetryTimes, boolean forceReDownload, FileDownloadHeader header, boolean isWifiRequired) {
    if (!isConnected()) {
      // Without a connection, only the url, path and directory flag are passed on, so the
      // progress, retry, header and Wi-Fi options are dropped.
      return DisconnectedFallback.startDownload(url, path, pathAsDirectory);
    }

    try {
      getService().startDownload(url, path, pathAsDirectory, callbackProgressTimes, callbackProgressMinIntervalMillis, autoRetryTimes, forceReDownload, header, isWifiRequired);
    } catch (RemoteException e) {
      e.printStackTrace();
      return false;
    }
    // True means the request reached the remote service, not that the download has begun.
    return true;
  }

  @Override
  public boolean isDownloadingFile(String path, String url) {
    if (!isConnected()) {
      return DisconnectedFallback.isDownloadingFile(path, url);
    }

    try {
      return getService().isDownloadingFile(path, url);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public boolean pause(int id) {
    if (!isConnected()) {
      return DisconnectedFallback.pause(id);
    }

    try {
      return getService().pause(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public void pauseAllTasks() {
    if (!isConnected()) {
      DisconnectedFallback.pauseAllTasks();
      return;
    }

    try {
      getService().pauseAllTasks();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean isIdle() {
    if (!isConnected()) {
      return DisconnectedFallback.isIdle();
    }

    try {
      return getService().isIdle();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    // A failed remote call reports the manager as idle, the opposite default from the other
    // boolean queries.
    return true;
  }

  @Override
  public boolean isStarted(int id) {
    if (!isConnected()) {
      return DisconnectedFallback.isStarted(id);
    }

    try {
      return getService().isStarted(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public void stopService() {
    if (!isConnected()) {
      DisconnectedFallback.stopService();
      return;
    }

    try {
      getService().stopService();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void startForeground(int id, Notification notification) {
    if (!isConnected()) {
      DisconnectedFallback.startForeground(id, notification);
      return;
    }

    try {
      getService().startForeground(id, notification);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void stopForeground(boolean removeNotification) {
    if (!isConnected()) {
      DisconnectedFallback.stopForeground(removeNotification);
      return;
    }

    try {
      getService().stopForeground(removeNotification);
    } catch (RemoteException e) {
      e.printStackTrace();
    } finally {
      // The field is cleared whether the remote call succeeds or throws, but not on the
      // disconnected path, which returns earlier.
      countValue = false;
    }

  }

  @Override
  public byte getStatus(int id) {
    if (!isConnected()) {
      return DisconnectedFallback.getStatus(id);
    }

    try {
      return getService().getStatus(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    // A failed call returns status 0, the same value the caller would see for a real status of 0.
    return 0;
  }

  @Override
  public long getSoFar(int id) {
    if (!isConnected()) {
      return DisconnectedFallback.getSoFar(id);
    }

    try {
      return getService().getSoFar(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    // Zero here cannot be told apart from a task that has really downloaded nothing.
    return 0;
  }

  @Override
  public long getTotal(int id) {
    if (!isConnected()) {
      return DisconnectedFallback.getTotal(id);
    }

    try {
      return getService().getTotal(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Override
  public boolean hasTask(int id) {
    if (!isConnected()) {
      return DisconnectedFallback.hasTask(id);
    }

    try {
      return getService().hasTask(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Incoming calls from the service process run on a Binder thread and are passed unchanged to the
   * dispatcher singleton.
   */
  public static class ProcessCallbackStub extends IRemoteCallback.Stub {

    @Override
    public void onMessage(MessageSnapshot messageSnapshot) throws RemoteException {
      CallbackDispatcher.getInstance().dispatch(messageSnapshot);
    }
  }


}
