/*
 * Binder interface of the remote service, combining the inherited observer contracts with calls
 * that add or remove protect records for a caller and register a scene-event observer;
 * SpServerProxy implements it over a raw IBinder.
 */
package superprocess.client;

import android.os.IInterface;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.SpSystemStateManager;
import com.sp.sdk.protect.SpProtectRecord;

import java.util.List;

import app.superprocess.SuperProcessService;
import spprocess.ProcessObserverService;
import spscene.ISceneEventObserver;

public interface ISpServer extends IInterface, ProcessObserverService, SuperProcessService {
    boolean addProtectList(SpCallerRecord spCallerRecord, List<SpProtectRecord> list);

    boolean registerSceneEventObserver(String key, ISceneEventObserver observer, List<SpSystemStateManager.SystemStateRecord> list);

    boolean removeProtectList(SpCallerRecord spCallerRecord, List<SpProtectRecord> list);
}
