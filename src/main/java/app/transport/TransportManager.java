/*
 * Keeps one process-wide manager that creates, connects and tears down a single NettyClient at a
 * time and passes outgoing frames to it. initConnection stores the client in callback, where send,
 * sendXpCommand and disconnectTcp read it back; listener and devId should already hold a
 * TcpEventListener and a String, because initConnection copies them into the client. The
 * action-mode callbacks and updatePageAccessibilityActions cast the same four Object fields to
 * other types (Context, ArrayList, SimpleArrayMap, ActionMode.Callback, ViewPager2,
 * AccessibilityViewCommand). Each group of methods works only while the fields hold the types it
 * casts to.
 */
package app.transport;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import androidx.appcompat.view.SupportActionModeWrapper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.collection.SimpleArrayMap;

import androidx.core.internal.view.SupportMenuItem;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class TransportManager implements androidx.appcompat.view.ActionMode.Callback {

	/**
	 * Volatile, so a thread that sees a non-null value from the unlocked check also sees the
	 * fields set before publication.
	 */
	public static volatile TransportManager instance;

	public Object listener;
	public Object devId;
	public Object callback;
	public Object operate_dev_id;

	/**
	 * Creates the manager lazily with devId set to an empty string and operate_dev_id set to
	 * "ignore"; later calls return the same object.
	 */
	public static TransportManager getInstance() {
		if (instance == null) {
			synchronized (TransportManager.class) {
				// When more than two threads run into the first null check same time, one thread will enter into this
				// synchronized block. The other one will be blocked on the monitor until the first thread quits the synchronized
				// block, after that if no null check there will be multiple instance getting created.
				if (instance == null) {
					TransportManager manager = new TransportManager();
					AppConfigure.getAppVersionCode();
					manager.devId = "";
					manager.operate_dev_id = "ignore";
					Logger.e("TransportSDK->new->this:  " + manager.hashCode());
					instance = manager;
				}
			}
		}
		return instance;
	}

	/**
	 * Wraps the mode (adding it to the wrapper list) and the item in framework types, then passes
	 * the click to the callback held in callback.
	 */
	@Override
	public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
		return ((ActionMode.Callback) callback).onActionItemClicked(getModeWrapper(mode),
				new MenuItemWrapperICS((Context) listener, (SupportMenuItem) item));
	}

	/**
	 * Every call builds a new wrapper, so the same mode passed twice ends up in the list twice.
	 */
	public SupportActionModeWrapper getModeWrapper(androidx.appcompat.view.ActionMode mode) {
		// New modes are appended, and the list never shrinks here.
		ArrayList wrappers = (ArrayList) devId;
		SupportActionModeWrapper wrapper = new SupportActionModeWrapper((Context) listener, mode);
		wrappers.add(wrapper);
		return wrapper;
	}

	/**
	 * Drops the command when either id is empty. The default "ignore" passes this check;
	 * operationDevId is only checked and logged, and the frame goes out as type 18.
	 */
	public void sendXpCommand(String operationDevId, byte[] bytes) {
		if (TextUtils.isEmpty(operationDevId) ||TextUtils.isEmpty((String) operate_dev_id))
			return;
		Logger.i("TransportSDK->sendXpCMDMessage:"+"dev_id ="+operationDevId+",data="+new String(bytes));
		NettyClient nettyClient = (NettyClient) callback;
		if (nettyClient != null) {
			nettyClient.send((byte) 18, bytes);
		}
	}

	/**
	 * Menu wrappers are cached in the map held in operate_dev_id and keyed by the original menu,
	 * so repeated calls for one menu reuse a single wrapper.
	 */
	@Override
	public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
		ActionMode.Callback wrappedCallback = (ActionMode.Callback) callback;
		SupportActionModeWrapper wrapper = getModeWrapper(mode);
		SimpleArrayMap menus = (SimpleArrayMap) operate_dev_id;
		Menu menuWrapper = (Menu) menus.get(menu);
		if (menuWrapper == null) {
			menuWrapper = new MenuWrapperICS((Context) listener, (SupportMenu) menu);
			menus.put(menu, menuWrapper);
		}
		return wrappedCallback.onCreateActionMode(wrapper, menuWrapper);
	}

	/** Sends one [type][length][payload] frame through the current client, if any. */
	public void send(byte type, byte[] data) {
		NettyClient nettyClient = (NettyClient) callback;
		if (nettyClient != null) {
			nettyClient.send(type, data);
		}
	}

	/**
	 * A null or empty id makes sendXpCommand drop every command until another id is set.
	 */
	public void setOperateDevId(String dev_id) {
		operate_dev_id = dev_id;
		Logger.i("TransportSDK->setOperate_dev_id:" + dev_id);
	}

	/**
	 * Uses the same menu-wrapper cache as onCreateActionMode.
	 */
	@Override
	public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
		ActionMode.Callback wrappedCallback = (ActionMode.Callback) callback;
		SupportActionModeWrapper wrapper = getModeWrapper(mode);
		SimpleArrayMap menus = (SimpleArrayMap) operate_dev_id;
		Menu menuWrapper = (Menu) menus.get(menu);
		if (menuWrapper == null) {
			menuWrapper = new MenuWrapperICS((Context) listener, (SupportMenu) menu);
			menus.put(menu, menuWrapper);
		}
		return wrappedCallback.onPrepareActionMode(wrapper, menuWrapper);
	}

	/**
	 * netty
	 *
	 * @param host       主机
	 * @param tcp_server_port       port
	 */
	public int initConnection(int tcp_server_port, String host) {
		// Returns the port when a channel is active after the attempt and -1 otherwise; for
		// example, a reachable server on 6666 returns 6666. A failed client stays in callback, and
		// its heartbeat thread keeps running.
		Logger.e("TransportSDK->init->host:"+host+"  hashCode:" + hashCode());
		// An empty host returns -1 without touching the current client.
		if (!TextUtils.isEmpty(host)) {
			// Only one client lives at a time: the previous one is destroyed first.
			disconnectTcp();
			// Asks for 64 MiB send and receive socket buffers; the operating system may grant
			// less.
			Integer bufferSize = 64 * 1024 * 1024;
			NettyClient nettyClient = new NettyClient();
			nettyClient.startTime = 0L;
			nettyClient.host = "";
			nettyClient.exited = false;
			AtomicBoolean connected = new AtomicBoolean(false);
			nettyClient.connected = connected;
			nettyClient.index = 0;
			nettyClient.heartbeatSeq = 0;
			nettyClient.sysRetryCount = 0;
			System.out.println("NettyClient  1111  code:" + nettyClient.hashCode());
			nettyClient.workerGroup = new NioEventLoopGroup();
			Bootstrap bootstrap = new Bootstrap();
			nettyClient.bootstrap = bootstrap;
			// The 5000 ms connect timeout matches the 5-second waits below, so a single attempt
			// normally ends within one wait.
			bootstrap.group(nettyClient.workerGroup)
					.channel(NioSocketChannel.class)
					.option(ChannelOption.SO_BACKLOG, 1024)
					.option(ChannelOption.SO_SNDBUF, bufferSize)
					.option(ChannelOption.SO_RCVBUF, bufferSize)
					.option(ChannelOption.SO_KEEPALIVE, Boolean.TRUE)
					.option(ChannelOption.TCP_NODELAY, Boolean.TRUE)
					.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
					.handler(new ClientChannelInitializer(nettyClient));
			nettyClient.exited = false;
			// The heartbeat thread starts before any connect; until clientChannel is assigned, it
			// logs that the channel is null once a second.
			nettyClient.start();
			// Stored before connecting, so send and disconnectTcp can reach this client while the
			// connect is still waiting.
			callback = nettyClient;
			String clientDevId = (String) devId;
			nettyClient.listener = (TcpEventListener) listener;
			nettyClient.devId = clientDevId;
			// Holding the class lock means only one thread at a time can run this connect
			// sequence.
			synchronized (NettyClient.class) {
				nettyClient.host = host;
				nettyClient.port = tcp_server_port;
				nettyClient.index = 0;
				// 连接服务端
				Logger.i("igrs_tcp", "NettyClient init " + nettyClient.index + " 尝试连接到服务端: " + host + ":"
						+ tcp_server_port + " code:" + nettyClient.hashCode());
				connected.set(false);
				try {
					nettyClient.connectFuture = bootstrap.connect(host, tcp_server_port);
					Logger.i("igrs_tcp", "NettyClient init  ---1");
					// Despite its name, the result means the attempt finished, successfully or
					// not, within 5 s; false means the wait timed out.
					boolean connectSuccess = nettyClient.connectFuture.awaitUninterruptibly(5, TimeUnit.SECONDS);
					Logger.i("igrs_tcp", "NettyClient init  ---2 notTimeout:" + connectSuccess);
					// After a timeout, the channel is still taken and checked, since it may have
					// become active just after the wait.
					if (!connectSuccess) {
						nettyClient.clientChannel = nettyClient.connectFuture.channel();
						Logger.i("igrs_tcp", "NettyClient init  ---3 clientChannel:" + nettyClient.clientChannel);
						if (nettyClient.clientChannel != null && nettyClient.clientChannel.isActive()) {
							Logger.i("igrs_tcp",
									"NettyClient init started !!! {" + nettyClient.clientChannel.localAddress()
											+ "} connect to server code:" + nettyClient.hashCode());
							connected.set(true);
							return tcp_server_port;
						}
						Logger.e("igrs_tcp", "NettyClient connect remote host[" + nettyClient.clientChannel.remoteAddress()
								+ "] timeout 10s code:" + nettyClient.hashCode());
					} else {
						nettyClient.clientChannel = nettyClient.connectFuture.channel();
						Logger.i("igrs_tcp", "NettyClient init  ---3.0 clientChannel:" + nettyClient.clientChannel
								+ " code:" + nettyClient.hashCode());
						if (nettyClient.clientChannel != null && nettyClient.clientChannel.isActive()) {
							Logger.i("igrs_tcp",
									"NettyClient init started !!! {" + nettyClient.clientChannel.localAddress()
											+ "} connect to server code:" + nettyClient.hashCode());
							connected.set(true);
							return tcp_server_port;
						}
						Logger.i("igrs_tcp", "NettyClient init  ---4");
						// A non-null cause means the first attempt failed, so exactly one more
						// attempt is made with another 5-second wait.
						Throwable cause = nettyClient.connectFuture.cause();
						Logger.i("igrs_tcp", "NettyClient init  ---5");
						if (cause != null) {
							Logger.i("igrs_tcp", "NettyClient init  ---5_1");
							nettyClient.connectFuture = bootstrap.connect(host, tcp_server_port);
							if (nettyClient.connectFuture.awaitUninterruptibly(5, TimeUnit.SECONDS)) {
								nettyClient.clientChannel = nettyClient.connectFuture.channel();
								Logger.i("igrs_tcp", "NettyClient init  ---5_2 clientChannel:" + nettyClient.clientChannel);
								if (nettyClient.clientChannel != null && nettyClient.clientChannel.isActive()) {
									Logger.i("igrs_tcp",
											"NettyClient init started 5_3 !!! {" + nettyClient.clientChannel.localAddress()
													+ "} connect to server code:" + nettyClient.hashCode());
									connected.set(true);
									return tcp_server_port;
								}
							}
							// Reached when the second attempt fails or times out; after a timeout
							// the cause may be null, and handleConnectError logs that under its
							// generic branch.
							nettyClient.handleConnectError(nettyClient.connectFuture.cause());
						}
						Logger.i("igrs_tcp", "NettyClient init  ---6");
					}
				} catch (Exception e1) {
					Logger.e("igrs_tcp", "NettyClient connect e:" + e1.toString());
					e1.printStackTrace();
					nettyClient.handleConnectError(e1);
					// Closes and clears a channel already taken, so send and the heartbeat skip
					// it.
					if (nettyClient.clientChannel != null) {
						nettyClient.clientChannel.close();
						nettyClient.clientChannel = null;
					}
				}
			}
			Logger.i("igrs_tcp", "NettyClient init  ---end" + " code:" + nettyClient.hashCode());
			return -1;
		}
		// -1:初始化失败
		return -1;
	}

	/**
	 * Netty
	 */
	public void disconnectTcp() {
		// Destroys the current client and clears callback; with no client, only the log line runs,
		// so repeated calls are harmless.
		Logger.e("TransportSDK->disConnectTcp" + "  hashCode:" + hashCode());
		NettyClient nettyClient = (NettyClient) callback;
		if (nettyClient != null) {
			nettyClient.destroy();
			this.callback = null;
		}
	}

	/**
	 * Passes the destroy to the wrapped callback with a newly built mode wrapper.
	 */
	@Override
	public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
		((ActionMode.Callback) callback).onDestroyActionMode(getModeWrapper(mode));
	}

	/**
	 * Removes all four page actions, then adds back only those that can move. Horizontal
	 * left-to-right, 3 items, current 0: only PageRight with the forward command. Current 2: only
	 * PageLeft with the back command. Right-to-left swaps the two directions, and vertical uses
	 * PageDown and PageUp. No adapter, zero items or disabled user input leaves no actions.
	 */
	public void updatePageAccessibilityActions() {
		AccessibilityViewCommand backCommand = (AccessibilityViewCommand) listener;
		AccessibilityViewCommand forwardCommand = (AccessibilityViewCommand) callback;
		ViewPager2 viewPager = (ViewPager2) operate_dev_id;
		int backwardActionId = android.R.id.accessibilityActionPageLeft;
		ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageLeft);
		ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageRight);
		ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageUp);
		ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageDown);
		if (viewPager.getAdapter() != null) {
			int itemCount = viewPager.getAdapter().getItemCount();
			if (itemCount != 0 && viewPager.isUserInputEnabled()) {
				// 0: horizontal orientation
				if (viewPager.getOrientation() == 0) {
					// 1: right-to-left layout
					boolean rtl = viewPager.getLayoutDirection() == 1;
					int forwardActionId = rtl ? android.R.id.accessibilityActionPageLeft
							: android.R.id.accessibilityActionPageRight;
					if (rtl) {
						backwardActionId = android.R.id.accessibilityActionPageRight;
					}
					if (viewPager.getCurrentItem() < itemCount - 1) {
						ViewCompat.replaceAccessibilityAction(viewPager,
								new AccessibilityActionCompat(forwardActionId, (String) null), null, forwardCommand);
					}
					if (viewPager.getCurrentItem() > 0) {
						ViewCompat.replaceAccessibilityAction(viewPager,
								new AccessibilityActionCompat(backwardActionId, (String) null), null, backCommand);
					}
				} else {
					if (viewPager.getCurrentItem() < itemCount - 1) {
						ViewCompat.replaceAccessibilityAction(viewPager,
								new AccessibilityActionCompat(android.R.id.accessibilityActionPageDown, (String) null),
								null, forwardCommand);
					}
					if (viewPager.getCurrentItem() > 0) {
						ViewCompat.replaceAccessibilityAction(viewPager,
								new AccessibilityActionCompat(android.R.id.accessibilityActionPageUp, (String) null),
								null, backCommand);
					}
				}
			}
		}
	}

	/**
	 * Every field stays null until getInstance or a caller fills it.
	 */
	public TransportManager() {}
}
