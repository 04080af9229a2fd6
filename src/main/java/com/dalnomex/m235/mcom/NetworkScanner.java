/*
 * Finds hosts that accept TCP connections on MCom's port. run() repeatedly walks the subnet list,
 * and each scanSubnet call parses "address/prefix" and enqueues every host address in the range
 * except the first and last. Sixteen worker threads then drain that queue, and each attempts a
 * connect and reports successes to the listener from its own thread. scanSubnet returns only after
 * all workers have finished, so one pass through the subnets runs sequentially.
 */
package com.dalnomex.m235.mcom;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Repeatedly probes every host in each listed subnet on the MCOM port, looping for as long as
 * doRun is true and a subnet is listed.
 */
public class NetworkScanner implements Runnable {
	
	
	private ArrayList<String> subnets = new ArrayList<String>();
	private boolean doRun=true;
	private DeviceFoundListener listener;
	
	public NetworkScanner(DeviceFoundListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		while(this.doRun && !subnets.isEmpty()){
			for(String subnet : subnets){
				try {
					this.scanSubnet(subnet);
				} catch (UnknownHostException e) {
				}
			}
		}
		
		
	}
	
	/**
	 * Without a slash the prefix defaults to 32. More than one slash throws
	 * IllegalArgumentException, and a non-numeric prefix throws NumberFormatException from
	 * parseShort.
	 */
	public void scanSubnet(String subnet) throws UnknownHostException {
		short prefixLength = 32;
		String[] config = subnet.split("/");
		switch (config.length) {
		case 2:
			prefixLength = Short.parseShort(config[1]);
			subnet = config[0];
			break;
		case 1:
			break;
		default:
			throw new IllegalArgumentException("invalid subnet: " + subnet);
		}
		scanSubnet(subnet, prefixLength);
	}
	
	public void scanSubnet(String subnet, short prefixLength) throws UnknownHostException {

		long network = InetAddressToLong(InetAddress.getByName(subnet).getAddress());
		long netmask = 0L;
		// Each step sets bit 32-i. For prefix 24 that sets bits 31 down to 8, giving 0xFFFFFF00.
		for (short i = prefixLength; i > 0; i--) netmask |= (1L << 32) >> i;
		long subnetFirst = network & netmask;
		// For /24 the size is 255, so hosts first+1 through first+254 are queued. For /32 or /31
		// no address is queued.
		long subnetSize = ~netmask & 0xFFFFFFFFL;
		final BlockingQueue<InetAddress> queue = new LinkedBlockingQueue<InetAddress>();
		for (long i = subnetFirst + 1; i < subnetFirst + subnetSize; i++) {
			queue.add(InetAddress.getByAddress(LongToInetAddress(i)));
		}
		Runnable worker = new Runnable() {
			@Override
			public void run() {
				InetAddress a;
				while ((a = queue.poll()) != null) {
					try {
						// A completed connect counts as a find. The connect uses no explicit
						// timeout, so each attempt waits for a refusal or the system timeout.
						Socket s = new Socket(a, MCom.MCOM_PORT);
						s.close();
						if(listener != null)
							listener.deviceFound(s.getRemoteSocketAddress());
						
					} catch (IOException e) {
					}
				}
			}
		};
		Thread[] threads = new Thread[16];
		for (int i = 0; i < 16; i++) {
			threads[i] = new Thread(worker, "DeviceDiscovery");
			threads[i].start();
		}
		// Busy-waits with yield until every worker has drained the queue and exited.
		for (int i = 0; i < 16; i++) {
			while (threads[i].isAlive()) {
				Thread.yield();
			}
		}
	}

	private static long InetAddressToLong(byte[] bytes){
		// todo: this is only valid for IPv4
		if (bytes.length != 4) throw new IllegalArgumentException("Only IPv4 supported");
		return (bytes[0] & 0xFFL) << 24
		|      (bytes[1] & 0xFFL) << 16
		|      (bytes[2] & 0xFFL) << 8
		|      (bytes[3] & 0xFFL);
	}

	/**
	 * Inverse of InetAddressToLong, splitting the low 32 bits into four bytes with the most
	 * significant first.
	 */
	private static byte[] LongToInetAddress(long value) {
		return new byte[] {
		(byte) (( value & 0xFF000000L ) >> 24),
		(byte) (( value & 0x00FF0000L ) >> 16),
		(byte) (( value & 0x0000FF00L ) >> 8),
		(byte) (( value & 0x000000FFL ) >> 0)
		};
	}


	public interface DeviceFoundListener{
		public void deviceFound(SocketAddress addr);
	}
}
