/*
 * Runs a TCP client that is driven by repeated poll() calls. Each call advances a small state
 * machine: DISCONNECTED opens a socket to the stored host, CONNECTING and CONNECTED send and
 * receive, and DISCONNECTING closes. Outgoing packets are framed as STX, the payload's hex digits
 * and an XOR checksum, then ETX. Incoming bytes are decoded back through RxBuffer and handed to
 * the listener as events. sendQueue is shared between public sendPacket callers and poll(), and
 * both lock on it.
 */
package com.dalnomex.m235.mcom;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;

public class MCom {

	public static final int MCOM_PORT = 5524;
	private static final String HEX = "0123456789ABCDEF";
	private MComEventListener _mComEventListener;
	private String hostOrAddress;
	SocketChannel socket;
	private int rcount = 0;
	private boolean online = false;
	/**
	 * Starts true, so the first hasOnlineStateChanged() call reports a change even before any
	 * connection.
	 */
	private boolean onlinestatechange = true;

	public boolean isOnline() {
		return online;
	}
	
	/**
	 * Reads and clears the flag, so a second call returns false unless setOnline has changed the
	 * value in between.
	 */
	public boolean hasOnlineStateChanged() {
		boolean onlinestate = onlinestatechange;
		onlinestatechange = false;
		return onlinestate;
	}

	public void setOnline(boolean online) {
		if (online != this.online)
			this.onlinestatechange = true;
		this.online = online;
	}

	private enum State {
		DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING
	}

	private State state = State.DISCONNECTED;
	ByteBuffer buf = ByteBuffer.allocateDirect(1024);

	public MCom() {
	}

	public MCom(MComEventListener l) {
		this();
		setMComEventListener(l);
	}

	/**
	 * The connect runs in blocking mode so that it completes before returning. The channel is then
	 * made non-blocking, so poll()'s read returns 0 instead of stalling. On failure it logs,
	 * resets the online flag and rethrows.
	 */
	private void open(String ip, int port) throws Exception {

		try {
			socket = SocketChannel.open();
			socket.configureBlocking(true);
			socket.connect(new InetSocketAddress(ip, port));
			socket.configureBlocking(false);
			setOnline(true);
			fireEvent(new MComConnectingEvent());
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "openTcp(" + ip + ":" + port + ") failed.", e);
			socket.close();
			socket = null;
			setOnline(false);
			throw e;
		}

	}

	/**
	 * Exceptions from closing are swallowed, so the state always ends as DISCONNECTED.
	 */
	private void close() {
		setOnline(false);
		try {
			socket.close();
			socket = null;
		} catch (Exception e) {
		}
		state = State.DISCONNECTED;
	}
	
	public String getSocketIp(){
		if(this.socket == null){
			return "";
		}
		InetAddress iNetAddress = socket.socket().getInetAddress();
		if(iNetAddress == null){
			return "";
		}
		return iNetAddress.getHostAddress();
	}

	/**
	 * Drops the current connection. The next poll() in DISCONNECTED opens a connection to this
	 * host, until disconnect() forgets it.
	 */
	public void connectToRoom(String host) throws Exception {
		close();
		hostOrAddress = host;
	}

	public void disconnect() {
		hostOrAddress = null;
		state = State.DISCONNECTING;
	}
	
	public void poll() throws IOException {
	
		Log.e(this.getClass().getName(), "State: " + state.toString());

		switch (state) {
		case DISCONNECTED:
			if (hostOrAddress != null) {
				try {
					open(hostOrAddress, MCOM_PORT);
				} catch (Exception e) {
					break;
				}
				// A failed open leaves the state DISCONNECTED, so the next poll retries the same
				// host.
				state =  State.CONNECTING;
			}
			break;
		case CONNECTING:
		case CONNECTED:

			synchronized (sendQueue) {
				int cnt = 0;

				byte[] data;

				// At most three packets are sent per poll. A send error drops the packet that
				// failed, since pollFirst already removed it, and leaves the rest queued.
				while (cnt < 3 && (data = sendQueue.pollFirst()) != null) {
					try {
						cnt++;
						sendPacket(data, 
								data.length);
					} catch (IOException e) {
						Log.e(this.getClass().getName(),
								"Send error", e);
						break;
					}
				}
			}

			int rd = -1;
			try {
				buf.clear();
				// A non-blocking read returns 0 when nothing is waiting and -1 at end of stream.
				rd = socket.read(buf);
			} catch (Exception e) {
				Log.e(this.getClass().getName(), "Recv failed...");
				close();
				break;
			}
			Log.e(this.getClass().getName(), "Recv (" + rd + ") "+this.rcount);

			if (rd > 0) {
				
				// The first received bytes promote CONNECTING to CONNECTED, and only from then on
				// does public sendPacket accept data.
				if (State.CONNECTING.equals(state)) {
					state = State.CONNECTED;
					fireEvent(new MComConnectedEvent());
				}

				buf.flip();
				// '!' is a keep-alive, STX starts a frame and ETX ends it. Uppercase hex digits
				// become nibbles, so 'C' gives 12. Every other byte, lowercase included, is
				// ignored.
				for (int i = 0; i < buf.limit(); i++) {
					int val = buf.get();
					
					if(val == '!'){
						Log.e(this.getClass().getName(),"!KeepAlive!");
						fireEvent(new MComKeepAliveEvent());
					}else if(val == STX){
						this.rxBuffer.reset();
					}else if(val == ETX){
						if(this.rxBuffer.valid()){
							this.fireEvent(new MComRxPacketEvent(this.rxBuffer.getBuffer(), this.rxBuffer.getLength()));
						}
					}
					else if ((val >= 'A') && (val <= 'F')) {						
						val = val - 'A' + 10;
						
						rxBuffer.put(val);
					}else if ((val >= '0') && (val <= '9')) {							
						val = val - '0';

						rxBuffer.put(val);
					}
				}
				rcount = 0;
			} else { 
				// Counts consecutive polls that read nothing, including a read of -1. Past 100
				// such polls the connection is closed.
				rcount++;
			}
	
			if (rcount > 100) {
				// timeout
				rcount = 0;
				close();
			}

			// -1 means the peer closed the stream.
			if (rd == -1) {
				// connection closed
				rcount = 0;
				close();
			}
			break;
		case DISCONNECTING:
			close();
			state =  State.DISCONNECTED;
			break;
		}
	}

	final char STX = 2;
	final char ETX = 3;

	ArrayDeque<byte[]> sendQueue = new ArrayDeque<byte[]>();

	private RxBuffer rxBuffer = new RxBuffer(2048);

	/**
	 * Silently ignored unless the state is CONNECTED. Data is queued, not written, and poll()
	 * sends it.
	 */
	public void sendPacket(byte[] data) throws IOException {

		if(data == null) return;
		
		if (!State.CONNECTED.equals(state))
			return;

		synchronized (sendQueue) {
			sendQueue.addLast(data);
		}
	}
	
	/**
	 * For data {0x12, 0x34} the checksum is 0x12^0x34 = 0x26, so the frame is STX "123426" ETX,
	 * which is 8 bytes. Masking with 0xf keeps negative bytes from sign-extending into a bad
	 * index.
	 */
	private void sendPacket(byte[] data, int len) throws IOException {
		
		StringBuilder sb = new StringBuilder();
		
		byte chk = 0;
		
		for(int i=0; i < len; i++){
			sb.append(HEX.charAt(data[i]>>4&0xf));
			sb.append(HEX.charAt(data[i]&0xf));
			chk ^= data[i];
		}
		
		sb.append(HEX.charAt(chk>>4&0xf));
		sb.append(HEX.charAt(chk&0xf));

		String hex = sb.toString();
		
		ByteBuffer sbuf = ByteBuffer.allocate(hex.length() + 2);
		
		sbuf.clear();			
		
		sbuf.put((byte) STX);
		sbuf.put(hex.getBytes());
		sbuf.put((byte) ETX);

		sbuf.flip();			

		if (socket == null)
			throw new IOException();

		// A partial non-blocking write is reported as an IOException and is not retried.
		int wr = socket.write(sbuf);
		if (wr < sbuf.limit())
			throw new IOException();
	}

	private void fireEvent(MComEvent e) {
		if (_mComEventListener != null)
			_mComEventListener.handleEvent(e);
	}

	public void setMComEventListener(MComEventListener mComEventListener) {
		_mComEventListener = mComEventListener;
	}

	public MComEventListener getMComEventListener() {
		return _mComEventListener;
	}
	
	/**
	 * Pairs incoming nibbles into bytes and XORs every completed byte into checksum. Because the
	 * trailing checksum byte is included, a good frame XORs to zero: "123426" gives 0x12^0x34^0x26
	 * = 0. getLength therefore counts the checksum byte too.
	 */
	class RxBuffer {
		public RxBuffer(int i) {
			buffer = new byte[i];
			reset();
		}
		
		public void reset() {
			pos = 0;
			checksum = 0;
			cnt = 0;
		}

		private byte[] buffer;
		
		public byte[] getBuffer(){
			return buffer;
		}
		
		public int getLength(){
			return pos;
		}
		
		public boolean valid() {
			return checksum == 0;
		}

		byte checksum = 0;
		int pos = 0;
		int cnt = 0;
		
		/**
		 * When the buffer is full, the partial frame is discarded. An even cnt stores the high
		 * nibble and an odd cnt adds the low nibble, completing one byte.
		 */
		public void put(int val) {
			if(this.pos >= this.buffer.length){
				this.reset();
				return;
			}
			
			if (this.cnt % 2 == 0) {
				this.buffer[this.pos] = (byte) (val * 16); 
			}else{
				this.buffer[this.pos] += (byte) val;
				this.checksum ^= this.buffer[this.pos];
				this.pos ++;
			}
			this.cnt++;
		}
	}
	
	
}
