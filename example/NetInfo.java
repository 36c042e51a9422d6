// Example: the subnet of an address, then this machine's interfaces.
// Run after the build:
//   java -Djava.library.path=target/native -cp target/classes example/NetInfo.java <ip> <netmask>

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.net.InterfaceInfo;
import com.valtarex.lib.net.IpAddress;

public class NetInfo
{
    public static void main(String[] args) throws ExceptionInvalidArgument
    {
        // Any argument count other than two prints usage and ends main with the checked exception
        // it declares.
        if (args.length != 2)
        {
            System.err.println("usage: NetInfo <ip> <netmask>");
            throw new ExceptionInvalidArgument();
        }
        String ip = args[0];
        String netmask = args[1];
        System.out.println("network:   " + IpAddress.getNetworkAddress(ip, netmask));
        System.out.println("first:     " + IpAddress.getFirstAddressOnNetwork(ip, netmask));
        System.out.println("last:      " + IpAddress.getLastAddressOnNetwork(ip, netmask));
        System.out.println("broadcast: " + IpAddress.getBroadcastAddress(ip, netmask));

        InterfaceInfo[] all = InterfaceInfo.getAll();
        // A null array stops the run after the subnet lines, so the loop never sees null.
        if (all == null)
        {
            System.out.println("no interfaces: the native library is not loaded");
            return;
        }
        // The address is converted to bytes once, and each interface's isInNetwork tests it
        // against that interface's own netmask.
        byte[] target = IpAddress.getBytes(ip);
        for (InterfaceInfo info : all)
        {
            System.out.println(IpAddress.getString(info.getIp())
                    + " netmask " + IpAddress.getString(info.getNetmask())
                    + (info.isUp() ? " up" : " down")
                    + (info.isLoopbackRunning() ? " loopback" : "")
                    + (info.isBroadcastSupported() ? " broadcast" : "")
                    + (info.isPointToPoint() ? " point-to-point" : "")
                    + (info.isMulticastSupported() ? " multicast" : "")
                    + (info.isInNetwork(target) ? " (ip in its network)" : ""));
        }
    }
}
