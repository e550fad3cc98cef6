package vivo.app.epm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import vivo.util.VLog;

/**
 * A receiver for EPM exception notifications, delivered by a broadcast whose action
 * ends with the current process name.
 * <p>
 * Each notification is offered to the registered {@link Receiver}s in turn until one
 * of them returns true. If none handles it, {@link #RESULT_UNHANDLED} is replied to EPM.
 * </p>
 */
public class ExceptionReceiver implements IBinder.DeathRecipient
{
	/**
	 * The exception is handled by the receiver.
	 */
	public static final int RESULT_HANDLED = 1;
	/**
	 * The exception is NOT handled by the receiver.
	 */
	public static final int RESULT_UNHANDLED = 2;
	public static final int RESULT_NONE = 0;
	public static final int RESULT_DEFERRED = 4;
	
	private static final String TAG = "ExceptionReceiver";
	
	private static final int TRANSACTION_EXCEPTION_REPLY = IBinder.FIRST_CALL_TRANSACTION + 0;
	
	private static final int MIN_DEFERRED_MILLIS = 1000;
	
	public static final String KEY_REASON = "reason";
	public static final String KEY_DEFERRED_MILLIS = "deferredMillis";
	
	private static final ArrayList<Receiver> CALLBACKS = new ArrayList<Receiver>();
	public static final String NOTIFY_ACTION = "EPM.EXCEPTION_NOTIFY." + getProcName();
	
	public static final String KEY_EX_TYPE = "exType";
	public static final String KEY_EX_ID = "exId";
	public static final String KEY_CALLBACK = "callback";
	public static final String KEY_EXTRA = "extra";
	
	/**
	 * A callback for the receiver.
	 *
	 */
	public interface Receiver
	{
		boolean onReceive(int type, int id, Bundle extra);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (NOTIFY_ACTION.equals(intent.getAction()))
			{
				Bundle data = intent.getExtras();
				if (null != data)
				{
					int type = data.getInt(KEY_EX_TYPE, -1);
					int id = data.getInt(KEY_EX_ID, -1);
					IBinder callback = data.getBinder(KEY_CALLBACK);
					Bundle extra = data.getBundle(KEY_EXTRA);
					if (-1 == type || -1 == id || null == callback)
					{
						return;
					}
					
					handleException(type, id, callback, extra);
				}
			}
		}
	};

	private IBinder mRemote;
	private boolean mInitialised;
	
	private Handler mHandler;

	/* package */ ExceptionReceiver()
	{
		// nothing
	}
	
	/**
	 * Get Receiver singleton instance.
	 * 
	 * @return the singleton instance
	 */
	public static ExceptionReceiver getInstance()
	{		
		return Instance.INSTANCE;
	}

	private static String getProcName()
	{
		final File procFile = new File(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
		if (!procFile.exists())
		{
			return null;
		}
		
		FileInputStream procStream = null;
		
		try
		{	
			byte[] buff = new byte[128];
			
			procStream = new FileInputStream(procFile);
			int numRead = procStream.read(buff);
			
			if (numRead > 0)
			{
				// the command line is NUL-terminated
				int len = 0;
				while (len < numRead)
				{
					if (buff[len] != 0)
					{
						len++;
					}
					else
					{
						break;
					}
				}
				
				return new String(buff, 0, len);
			}
		}
		catch (FileNotFoundException e)
		{
			// nothing
		}
		catch (IOException e)
		{
			// nothing
		}
		finally
		{
			if (null != procStream)
			{
				try
				{
					procStream.close();
				}
				catch (IOException e)
				{
					// nothing
				}
			}
		}
		
		return null;
	}
	
	final void handleException(int type, int id, IBinder callback, Bundle extra)
	{
		if (!checkRemote(callback))
		{
			return;
		}
		
		ArrayList<Receiver> callbacks = null;
		
		synchronized (this)
		{
			callbacks = new ArrayList<Receiver>(CALLBACKS);
		}
		
		boolean isHandled = false;
		for (Receiver cb : callbacks)
		{
			if (isRemoved(cb))
			{
				continue;
			}
			
			if (cb.onReceive(type, id, extra))
			{
				isHandled = true;
				break;
			}
		}
		
		if (!isHandled)
		{
			// reply non-handled
			reply(type, id, RESULT_UNHANDLED, null);
		}
	}
	
	private boolean checkRemote(IBinder remote)
	{
		synchronized (this)
		{
			if (null == mRemote)
			{
				try
				{
					mRemote = remote;
					mRemote.linkToDeath(this, 0);
				}
				catch (RemoteException e)
				{
					mRemote = null;
					
					return false;
				}
			}
		}
		
		return true;
	}

	private boolean isRemoved(Receiver receiver)
	{
		synchronized (this)
		{
			return !CALLBACKS.contains(receiver);
		}
	}	
	
	@Override
	public void binderDied()
	{
		synchronized (this)
		{
			mRemote = null;
		}
	}
	
	/**
	 * Initialize receiver. Once initialized, it never has to be initialized again.
	 * 
	 * @param context the context used to register the broadcast receiver
	 */
	public void initialize(Context context)
	{
		synchronized (this)
		{
			if (!mInitialised)
			{
				HandlerThread thread = new HandlerThread(TAG);
				thread.start();				
				
				mHandler = new Handler(thread.getLooper());
				
				IntentFilter receiverFilter = new IntentFilter(NOTIFY_ACTION);
				context.registerReceiver(mReceiver, receiverFilter, null, mHandler, Context.RECEIVER_NOT_EXPORTED);
				
				mInitialised = true;
				
				VLog.d(TAG, "initialize " + NOTIFY_ACTION);
			}
		}
	}
	
	public void register(Receiver receiver)
	{
		if (null == receiver)
		{
			return;
		}
		
		synchronized (this)
		{		
			if (!CALLBACKS.contains(receiver))
			{
				CALLBACKS.add(receiver);
			}
		}
	}
	
	/**
	 * Tell EPM the result of exception handling.
	 * 
	 * @param type exception type
	 * @param id exception id
	 * @param result the result specified as one of {@link #RESULT_HANDLED}, {@link #RESULT_UNHANDLED}
	 */
	public void reply(int type, int id, int result)
	{
		reply(type, id, result, null);
	}
	
	public void replyWithReason(int type, int id, int result, String reason)
	{
		Bundle data = null;
		if (!TextUtils.isEmpty(reason))
		{
			data = new Bundle();
			data.putString(KEY_REASON, reason);
		}
		reply(type, id, result, data);
	}
	
	public void replyDefferred(int type, int id, long deferredMillis)
	{
		Bundle data = null;
		if (deferredMillis > MIN_DEFERRED_MILLIS)
		{
			data = new Bundle();
			data.putLong(KEY_DEFERRED_MILLIS, deferredMillis);
		}
		
		reply(type, id, RESULT_DEFERRED, data);
	}
	
	/**
	 * Tell EPM the result of exception handling.
	 * 
	 * @param type exception type
	 * @param id exception id
	 * @param result the result specified as one of {@link #RESULT_HANDLED}, {@link #RESULT_UNHANDLED}
	 * @param extra optional data
	 */
	public void reply(int type, int id, int result, Bundle extra)
	{
		synchronized (this)
		{
			IBinder remote = mRemote;
			
			if (null != remote)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInt(type);
					data.writeInt(id);
					data.writeInt(result);
					data.writeBundle(extra);
					
					remote.transact(TRANSACTION_EXCEPTION_REPLY, data, reply, IBinder.FLAG_ONEWAY);
					
					reply.readException();
				}
				catch (Exception e)
				{
					// nothing
				}
				finally
				{
					// recycle
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
	
	public void unregister(Receiver receiver)
	{
		if (null == receiver)
		{
			return;
		}
		
		synchronized (this)
		{		
			CALLBACKS.remove(receiver);
		}
	}
	
	private static class Instance
	{
		/* package */ static final ExceptionReceiver INSTANCE = new ExceptionReceiver();
		
		private Instance()
		{
			// nothing
		}
	}
}
