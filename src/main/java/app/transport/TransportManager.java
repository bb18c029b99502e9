package app.transport;

import accessibility.AccessibilityActionItem;

import actionmode.CompatMode;
import actionmode.ModeCallback;
import actionmode.ModeWrapper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.appcompat.view.menu.n;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import cache.CachedBitmap;

import checks.Conditions;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;

import compare.PriorityComparator;

import emoji.EmojiGlyph;
import emoji.MetadataNode;

import engine.EncodeCallback;
import engine.Resource;
import engine.ResourceHandle;
import engine.ResourceReference;
import engine.WorkerThreadFactory;

import flat.FlatTable;

import fontmeta.GlyphList;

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

import keys.CacheKey;

import maps.SmallMap;

import menuitem.CompatMenuItem;

import pager.NextPageCommand;

import paging.BackPageCommand;

import tasks.TaskRunnable;

/**
 * Each constructor gives the four Object fields different types. Every method casts them to the
 * types its own constructor stored, so each method works only on an instance built that way.
 */
public final class TransportManager implements ModeCallback {

	public static TransportManager instance;

	public Object listener;
	public Object devId;
	public Object callback;
	public Object operate_dev_id;

	// mode 5 keeps two bounded bitmap queues, any other mode tracks released resources
	public TransportManager(int mode) {
		switch (mode) {
			case 5: {
				operate_dev_id = new Object();
				PriorityComparator comparator = new PriorityComparator(5);
				listener = new PriorityQueue<>(120, comparator);
				callback = new PriorityQueue<>(120, comparator);
				devId = new ArrayList<>();
				return;
			}
			default: {
				Executor executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(0));
				listener = new HashMap<>();
				devId = new ReferenceQueue<>();
				callback = executor;
				executor.execute(new TaskRunnable(5, this));
				return;
			}
		}
	}

	// builds the code point table and lookup tree from the glyph metadata
	public TransportManager(Typeface typeface, GlyphList glyphList) {
		this.operate_dev_id = typeface;
		this.callback = glyphList;
		devId = new MetadataNode(1024);
		// Flat table access: offset() returns 0 when the field is absent, and the count is the
		// first int of the vector the field points to. An absent field means zero entries.
		int listOffset = glyphList.offset(6);
		int charCount;
		if (listOffset != 0) {
			int vectorPosition = listOffset + glyphList.position;
			int vectorStart = ((ByteBuffer) glyphList.buffer).getInt(vectorPosition) + vectorPosition;
			charCount = ((ByteBuffer) glyphList.buffer).getInt(vectorStart);
		} else {
			charCount = 0;
		}
		// Two chars per code point, because Character.toChars writes one char, or a surrogate pair
		// of two, at index * 2. A BMP code point leaves its second slot 0.
		listener = new char[charCount * 2];
		// Reads the same field (6) as charCount, so glyphCount always equals charCount and the
		// char array has two slots per glyph.
		int countOffset = glyphList.offset(6);
		int glyphCount;
		if (countOffset != 0) {
			int vectorPosition = countOffset + glyphList.position;
			int vectorStart = ((ByteBuffer) glyphList.buffer).getInt(vectorPosition) + vectorPosition;
			glyphCount = ((ByteBuffer) glyphList.buffer).getInt(vectorStart);
		} else {
			glyphCount = 0;
		}
		for (int index = 0; index < glyphCount; index++) {
			EmojiGlyph glyph = new EmojiGlyph(this, index);
			FlatTable idItem = glyph.metadata();
			int idOffset = idItem.offset(4);
			Character.toChars(idOffset != 0 ? ((ByteBuffer) idItem.buffer).getInt(idOffset + idItem.position) : 0,
					(char[]) listener, index * 2);
			FlatTable lengthItem = glyph.metadata();
			int lengthOffset = lengthItem.offset(16);
			int codepointLength;
			if (lengthOffset != 0) {
				int vectorPosition = lengthOffset + lengthItem.position;
				int vectorStart = ((ByteBuffer) lengthItem.buffer).getInt(vectorPosition) + vectorPosition;
				codepointLength = ((ByteBuffer) lengthItem.buffer).getInt(vectorStart);
			} else {
				codepointLength = 0;
			}
			// Glyphs with an empty code point sequence are rejected before insertion into the
			// tree.
			Conditions.require("invalid metadata codepoint length", codepointLength > 0);
			MetadataNode root = (MetadataNode) devId;
			FlatTable endItem = glyph.metadata();
			// Same field (16) as codepointLength, so after the check above endLength is at least
			// 1. A two-code-point glyph is put over indices 0..1.
			int endOffset = endItem.offset(16);
			int endLength;
			if (endOffset != 0) {
				int vectorPosition = endOffset + endItem.position;
				int vectorStart = ((ByteBuffer) endItem.buffer).getInt(vectorPosition) + vectorPosition;
				endLength = ((ByteBuffer) endItem.buffer).getInt(vectorStart);
			} else {
				endLength = 0;
			}
			root.put(glyph, 0, endLength - 1);
		}
	}

	public static TransportManager getInstance() {
		if (instance == null) {
			synchronized (TransportManager.class) {
				// When more than two threads run into the first null check same time, one thread will enter into this
				// synchronized block. The other one will be blocked on the monitor until the first thread quits the synchronized
				// block, after that if no null check there will be multiple instance getting created.
				if (instance == null) {
					TransportManager manager = new TransportManager();
					AppConfigure.getAppVersionCode();
					// The singleton starts with operate_dev_id "ignore", so sendXpCommand passes
					// its non-empty check until setOperateDevId replaces it.
					manager.devId = "";
					manager.operate_dev_id = "ignore";
					Logger.e("TransportSDK->new->this:  " + manager.hashCode());
					instance = manager;
				}
			}
		}
		return instance;
	}

	public synchronized void activate(CacheKey key, ResourceHandle resource) {
		ResourceReference reference = new ResourceReference(key, resource, (ReferenceQueue) devId);
		ResourceReference previous = (ResourceReference) ((HashMap) listener).put(key, reference);
		// The replaced reference loses its resource, so a later cleanupReference on it returns
		// before releasing anything.
		if (previous != null) {
			previous.resource = null;
			previous.clear();
		}
	}

	@Override
	public boolean onActionItemClicked(CompatMode mode, MenuItem item) {
		return ((ActionMode.Callback) callback).onActionItemClicked(getModeWrapper(mode),
				new MenuItemWrapperICS((Context) listener, (CompatMenuItem) item));
	}

	public void cleanupReference(ResourceReference reference) {
		Resource resource;
		// The map is changed under the lock, but onResourceReleased is called outside it.
		// Non-cacheable or already cleared references only leave the map.
		synchronized (this) {
			((HashMap) listener).remove(reference.key);
			if (!reference.cacheable) {
				return;
			}
			resource = reference.resource;
			if (resource == null) {
				return;
			}
		}
		ResourceHandle handle = new ResourceHandle(resource, true, false, reference.key, (EncodeCallback) operate_dev_id);
		((EncodeCallback) operate_dev_id).onResourceReleased(reference.key, handle);
	}

	public ModeWrapper getModeWrapper(CompatMode mode) {
		// Wrappers are matched by identity and reused, so each mode keeps one wrapper. New modes
		// are appended, and the list never shrinks here.
		ArrayList wrappers = (ArrayList) devId;
		int size = wrappers.size();
		for (int i = 0; i < size; i++) {
			ModeWrapper wrapper = (ModeWrapper) wrappers.get(i);
			if (wrapper != null && wrapper.wrapped == mode) {
				return wrapper;
			}
		}
		ModeWrapper wrapper = new ModeWrapper((Context) listener, mode);
		wrappers.add(wrapper);
		return wrapper;
	}

	/**
	 * Keeps the two queues below 120 entries combined. callback is drained first, then listener,
	 * and each polled bitmap is recycled. Example: 70 + 60 polls callback 11 times, down to 119.
	 */
	public void evictOverflow() {
		synchronized (operate_dev_id) {
			while (((PriorityQueue) listener).size() + ((PriorityQueue) callback).size() >= 120
					&& !((PriorityQueue) callback).isEmpty()) {
				((CachedBitmap) ((PriorityQueue) callback).poll()).bitmap.recycle();
			}
			while (((PriorityQueue) listener).size() + ((PriorityQueue) callback).size() >= 120
					&& !((PriorityQueue) listener).isEmpty()) {
				((CachedBitmap) ((PriorityQueue) listener).poll()).bitmap.recycle();
			}
		}
	}

	public void sendXpCommand(String operationDevId, byte[] bytes) {
		// Either id empty drops the command. It goes out as a type 18 frame through the current
		// client, if any.
		if (TextUtils.isEmpty(operationDevId) ||TextUtils.isEmpty((String) operate_dev_id))
			return;
		Logger.i("TransportSDK->sendXpCMDMessage:"+"dev_id ="+operationDevId+",data="+new String(bytes));
		NettyClient nettyClient = (NettyClient) callback;
		if (nettyClient != null) {
			nettyClient.send((byte) 18, bytes);
		}
	}

	@Override
	public boolean onCreateActionMode(CompatMode mode, Menu menu) {
		ActionMode.Callback wrappedCallback = (ActionMode.Callback) callback;
		ModeWrapper wrapper = getModeWrapper(mode);
		SmallMap menus = (SmallMap) operate_dev_id;
		// One menu wrapper is cached per menu, so create and prepare pass the same wrapper for the
		// same menu.
		Menu menuWrapper = (Menu) menus.get(menu);
		if (menuWrapper == null) {
			menuWrapper = new MenuWrapperICS((Context) listener, (n) menu);
			menus.put(menu, menuWrapper);
		}
		return wrappedCallback.onCreateActionMode(wrapper, menuWrapper);
	}

	public void setOperateDevId(String dev_id) {
		operate_dev_id = dev_id;
		Logger.i("TransportSDK->setOperate_dev_id:" + dev_id);
	}

	@Override
	public boolean onPrepareActionMode(CompatMode mode, Menu menu) {
		ActionMode.Callback wrappedCallback = (ActionMode.Callback) callback;
		ModeWrapper wrapper = getModeWrapper(mode);
		SmallMap menus = (SmallMap) operate_dev_id;
		Menu menuWrapper = (Menu) menus.get(menu);
		if (menuWrapper == null) {
			menuWrapper = new MenuWrapperICS((Context) listener, (n) menu);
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
		Logger.e("TransportSDK->init->host:"+host+"  hashCode:" + hashCode());
		if (!TextUtils.isEmpty(host)) {
			// 64 MiB (67,108,864 bytes) is requested for both socket buffers.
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
			bootstrap.group(nettyClient.workerGroup)
					.channel(NioSocketChannel.class)
					.option(ChannelOption.SO_BACKLOG, 1024)
					.option(ChannelOption.SO_SNDBUF, bufferSize)
					.option(ChannelOption.SO_RCVBUF, bufferSize)
					.option(ChannelOption.SO_KEEPALIVE, Boolean.TRUE)
					.option(ChannelOption.TCP_NODELAY, Boolean.TRUE)
					.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
					.handler(new ClientPipelineHandler(nettyClient));
			nettyClient.exited = false;
			// The heartbeat thread starts before connecting and keeps logging a null channel until
			// one is assigned.
			nettyClient.start();
			callback = nettyClient;
			String clientDevId = (String) devId;
			nettyClient.listener = (TcpEventListener) listener;
			nettyClient.devId = clientDevId;
			// Lock on the class serializes connects from all managers.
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
					// Matches CONNECT_TIMEOUT_MILLIS. The channel is still checked when the wait
					// times out.
					boolean connectSuccess = nettyClient.connectFuture.awaitUninterruptibly(5, TimeUnit.SECONDS);
					Logger.i("igrs_tcp", "NettyClient init  ---2 notTimeout:" + connectSuccess);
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
						Throwable cause = nettyClient.connectFuture.cause();
						Logger.i("igrs_tcp", "NettyClient init  ---5");
						// A finished but failed connect gets exactly one more 5 s attempt.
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
							nettyClient.handleConnectError(nettyClient.connectFuture.cause());
						}
						Logger.i("igrs_tcp", "NettyClient init  ---6");
					}
				} catch (Exception e1) {
					Logger.e("igrs_tcp", "NettyClient connect e:" + e1.toString());
					e1.printStackTrace();
					nettyClient.handleConnectError(e1);
					if (nettyClient.clientChannel != null) {
						nettyClient.clientChannel.close();
						nettyClient.clientChannel = null;
					}
				}
			}
			Logger.i("igrs_tcp", "NettyClient init  ---end" + " code:" + nettyClient.hashCode());
			// On failure the client stays in callback with its thread running; disconnectTcp() is
			// what destroys it. Success returns the port, failure -1.
			return -1;
		}
		// -1:初始化失败
		return -1;
	}

	/**
	 * Netty
	 */
	public void disconnectTcp() {
		Logger.e("TransportSDK->disConnectTcp" + "  hashCode:" + hashCode());
		NettyClient nettyClient = (NettyClient) callback;
		if (nettyClient != null) {
			nettyClient.destroy();
			// Cleared so later sends find no client.
			this.callback = null;
		}
	}

	@Override
	public void onDestroyActionMode(CompatMode mode) {
		((ActionMode.Callback) callback).onDestroyActionMode(getModeWrapper(mode));
	}

	public void updatePageAccessibilityActions() {
		BackPageCommand backCommand = (BackPageCommand) listener;
		NextPageCommand forwardCommand = (NextPageCommand) callback;
		ViewPager2 viewPager = (ViewPager2) operate_dev_id;
		int backwardActionId = android.R.id.accessibilityActionPageLeft;
		ViewCompat.j(android.R.id.accessibilityActionPageLeft, viewPager);
		ViewCompat.f(0, viewPager);
		ViewCompat.j(android.R.id.accessibilityActionPageRight, viewPager);
		ViewCompat.f(0, viewPager);
		ViewCompat.j(android.R.id.accessibilityActionPageUp, viewPager);
		ViewCompat.f(0, viewPager);
		ViewCompat.j(android.R.id.accessibilityActionPageDown, viewPager);
		ViewCompat.f(0, viewPager);
		if (viewPager.getAdapter() != null) {
			int itemCount = viewPager.getAdapter().getItemCount();
			if (itemCount != 0 && viewPager.mUserInputEnabled) {
				// 0: horizontal orientation
				if (viewPager.getOrientation() == 0) {
					// 1: right-to-left layout
					boolean rtl = viewPager.mRecyclerView.getLayoutDirection() == 1;
					int forwardActionId = rtl ? android.R.id.accessibilityActionPageLeft
							: android.R.id.accessibilityActionPageRight;
					// In right-to-left layout, forward pages left and backward pages right.
					if (rtl) {
						backwardActionId = android.R.id.accessibilityActionPageRight;
					}
					// Forward is offered only before the last page, backward only after the first.
					// Example: 3 items at 0 gives forward only.
					if (viewPager.mCurrentItem < itemCount - 1) {
						ViewCompat.replaceAccessibilityAction(viewPager,
								new AccessibilityActionItem(forwardActionId, (String) null), null, forwardCommand);
					}
					if (viewPager.mCurrentItem > 0) {
						ViewCompat.replaceAccessibilityAction(viewPager,
								new AccessibilityActionItem(backwardActionId, (String) null), null, backCommand);
					}
				} else {
					if (viewPager.mCurrentItem < itemCount - 1) {
						ViewCompat.replaceAccessibilityAction(viewPager,
								new AccessibilityActionItem(android.R.id.accessibilityActionPageDown, (String) null),
								null, forwardCommand);
					}
					if (viewPager.mCurrentItem > 0) {
						ViewCompat.replaceAccessibilityAction(viewPager,
								new AccessibilityActionItem(android.R.id.accessibilityActionPageUp, (String) null),
								null, backCommand);
					}
				}
			}
		}
	}

	public TransportManager() {}
}
