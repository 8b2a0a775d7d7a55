/*
 * Receives incoming RMI calls for the six remote methods and invokes them on an EventProcessor. A
 * negative operation number means the caller identified the method by a per-method hash, which is
 * mapped to that method's index in operations. A non-negative number is accepted only with the
 * matching interface hash. Each case releases the argument stream, invokes the method and writes
 * the result, and any I/O failure while writing becomes a MarshalException.
 */
package common.event;

public final class EventProcessor_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String getStatusForCommandLine()"),
	new java.rmi.server.Operation("java.lang.String getSvcFullName()"),
	new java.rmi.server.Operation("java.lang.String getSvcStatus()"),
	new java.rmi.server.Operation("int getSvcType()"),
	new java.rmi.server.Operation("void heartBeat()"),
	new java.rmi.server.Operation("java.lang.String stopSvc(int)")
    };
    
    /**
     * Checked only for calls that arrive with an explicit operation number.
     */
    private static final long interfaceHash = 6169500491576549060L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot change the shared table.
	return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	    throws java.lang.Exception
    {
	// An unknown method hash is rejected before the server is touched.
	if (opnum < 0) {
	    if (hash == 7481852693844177454L) {
		opnum = 0;
	    } else if (hash == 6370588115186006811L) {
		opnum = 1;
	    } else if (hash == -4118975457993685009L) {
		opnum = 2;
	    } else if (hash == 7583552709494675988L) {
		opnum = 3;
	    } else if (hash == -532352307178427674L) {
		opnum = 4;
	    } else if (hash == -1456108963551397890L) {
		opnum = 5;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash"); }
	    } else {
		if (hash != interfaceHash)
		    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	    }
    
	EventProcessor server = (EventProcessor) obj;
	String result;
	java.io.ObjectOutput out;
	int arg1;
	switch (opnum) {
	// Case numbers follow the order of the operations array.
	case 0:
	    call.releaseInputStream();
	    result = server.getStatusForCommandLine();
	    try {
		out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException(
		    "error marshalling return", ioe);
	    }
	    break;

	case 1:
	    call.releaseInputStream();
	    result = server.getSvcFullName();
	    try {
		out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException(
		    "error marshalling return", ioe);
	    }
	    break;

	case 2:
	    call.releaseInputStream();
	    result = server.getSvcStatus();
	    try {
		out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException(
		    "error marshalling return", ioe);
	    }
	    break;

	case 3:
	    call.releaseInputStream();
	    // The int result is written as a primitive, not as an object.
	    int i = server.getSvcType();
	    try {
		out = call.getResultStream(true);
		out.writeInt(i);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException(
		    "error marshalling return", ioe);
	    }
	    break;

	case 4:
	    // The method returns nothing, so the result stream is opened with nothing written, and the
	    // caller sees a normal return.
	    call.releaseInputStream();
	    server.heartBeat();
	    try {
		out = call.getResultStream(true);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException(
		    "error marshalling return", ioe);
	    }
	    break;

	case 5:
	    // The only operation that takes an argument; the finally releases the input stream even
	    // when reading the int fails.
	    try {
		java.io.ObjectInput in = call.getInputStream();
		arg1 = in.readInt();
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.UnmarshalException(
		    "error unmarshalling arguments", ioe);
	    } finally {
		call.releaseInputStream();
	    }
	    result = server.stopSvc(arg1);
	    try {
		out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException(
		    "error marshalling return", ioe);
	    }
	    break;

	// Reached only when a caller sends an operation number outside 0 to 5 together with a matching
	// interface hash.
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
