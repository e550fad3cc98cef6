package spprocess;

import java.util.List;

import spobserver.IProcessObserver;

/**
 * Registration of process observers, keyed like the other super-process registrations.
 */
public interface ProcessObserverService {
    boolean registerProcessObserver(String key, IProcessObserver observer, List<String> list);
}
