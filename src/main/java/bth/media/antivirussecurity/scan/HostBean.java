/*
 * Parcelable holder for one host found during a network scan: its address, name, MAC, OS, vendor,
 * timing values, port maps and port lists, and detail entries. writeToParcel and readFromParcel
 * must handle the fields in exactly the same order and with the same types. CREATOR lets Android
 * rebuild instances, for example when hosts are passed in intents or saved state.
 */
package bth.media.antivirussecurity.scan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class HostBean implements Parcelable {

	/**
	 * deviceType and status start at 1, and timing values start at 0, until a scan fills them in.
	 */
	public int deviceType = 1;
	public int status = 1;
	public int latency = 0;
	public int ttl = 0;
	public String ip = null;
	public String hostname = null;
	public String mac = "00:00:00:00:00:00";
	public String osName = "Unknown";
	public String vendor = "Unknown";
	public HashMap<Integer,String> portNames = null;
	public HashMap<Integer,String> serviceNames = null;
	public ArrayList<Integer> openPorts = null;
	public ArrayList<Integer> closedPorts = null;
	public ArrayList<HostDetail> details = null;
	
	public HostBean()
	{
		
	}
	
	public HostBean(Parcel in) 
	{
		readFromParcel(in);
	}
	
	/**
	 * The order here mirrors writeToParcel, including ttl before latency. Swapping any two reads
	 * would shift every later field.
	 */
	private void readFromParcel(Parcel in) 
	{
		 deviceType = in.readInt();
		 status = in.readInt();
		 ip = in.readString();
		 hostname = in.readString();
		 mac = in.readString();
		 osName = in.readString();
		 vendor = in.readString();
		 ttl = in.readInt();
		 latency = in.readInt();
		 // A null class loader falls back to the default one, which is enough for Integer keys and
		 // String values.
		 portNames = in.readHashMap(null);
		 serviceNames = in.readHashMap(null);
		 openPorts = in.readArrayList(Integer.class.getClassLoader());
		 closedPorts = in.readArrayList(Integer.class.getClassLoader());
		 // The HostDetail class loader is needed to rebuild the custom elements in this list.
		 details = in.readArrayList(HostDetail.class.getClassLoader());
	}
	
	/**
	 * createFromParcel and newArray delegate to the typed helpers newHost and newHostArray.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
	{
		
		public HostBean newHost(Parcel in) 
		{
			return new HostBean(in);
		}

		public HostBean[] newHostArray(int size) 
		{
			return new HostBean[size];
		}

		@Override
		public Object createFromParcel(Parcel in) 
		{
			return newHost(in);
		}

		@Override
		public Object[] newArray(int size) 
		{
			return newHostArray(size);
		}
		
	};

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeInt(deviceType);
		dest.writeInt(status);
		dest.writeString(ip);
		dest.writeString(hostname);
		dest.writeString(mac);
		dest.writeString(osName);
		dest.writeString(vendor);
		dest.writeInt(ttl);
		dest.writeInt(latency);
		// Parcel writes null maps and lists with a marker, and the matching reads return null, so
		// unset collections stay null after a round trip.
		dest.writeMap(portNames);
		dest.writeMap(serviceNames);
		dest.writeList(openPorts);
		dest.writeList(closedPorts);
		dest.writeList(details);
	}
}
