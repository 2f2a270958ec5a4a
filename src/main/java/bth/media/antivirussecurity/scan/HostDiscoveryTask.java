package bth.media.antivirussecurity.scan;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.PowerSavingFragment;

/**
 * Probes every address of the range, and for each host that answers publishes its name, its MAC
 * from the ARP table and which of the known ports are open.
 */
public class HostDiscoveryTask extends HostScanTask {
	static final int[] PORTS = {21, 22, 107, 177, 1433, 3306, 3389, 3547, 5432, 12345, 64429};
	private static final int TIMEOUT = 400;

	public HostDiscoveryTask(PowerSavingFragment activity) {
		super(activity);
	}

	@Override
	protected Void doScan(Void... params) {
		ExecutorService pool = Executors.newFixedThreadPool(16);
		for (long i = startHost; i <= endHost; i++) {
			final long address = i;
			pool.execute(new Runnable() {
				@Override
				public void run() {
					if (!isCancelled()) probe(address);
				}
			});
		}
		pool.shutdown();
		try {
			pool.awaitTermination(10, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			pool.shutdownNow();
		}
		return null;
	}

	private void probe(long address) {
		try {
			InetAddress addr = InetAddress.getByAddress(new byte[]{(byte) (address >> 24), (byte) (address >> 16), (byte) (address >> 8), (byte) address});
			if (!addr.isReachable(TIMEOUT)) return;
			HostBean host = new HostBean();
			host.ip = addr.getHostAddress();
			// A loopback address is this device; its name is not asked of the network's DNS.
			host.hostname = addr.isLoopbackAddress() ? InetAddress.getLoopbackAddress().getHostName() : addr.getCanonicalHostName();
			String mac = arpMac(host.ip);
			if (mac != null) host.mac = mac;
			host.openPorts = new ArrayList<>();
			for (int port : PORTS) {
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(addr, port), TIMEOUT);
					host.openPorts.add(port);
				} catch (IOException closed) {
					// not open
				}
			}
			publishProgress(host);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The MAC that the ARP table holds for ip, or null where it holds none.
	 */
	private static String arpMac(String ip) {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] cols = line.trim().split("\\s+");
				if (cols.length > 3 && cols[0].equals(ip) && !cols[3].equals("00:00:00:00:00:00")) {
					return cols[3];
				}
			}
		} catch (IOException e) {
			// no ARP table
		}
		return null;
	}
}
