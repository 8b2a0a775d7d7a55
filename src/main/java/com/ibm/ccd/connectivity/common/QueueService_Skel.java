/*
 * Server-side RMI skeleton that turns an incoming call into a direct call on a QueueService and
 * marshals the result back. dispatch picks the method either from a per-method hash, when opnum is
 * negative, or from opnum after checking the interface hash. Each case then reads any arguments,
 * releases the input stream, invokes the method and writes the return value to the result stream.
 */
package com.ibm.ccd.connectivity.common;

//------------------------------------------------------------
// Don't Edit  -- automatically generated Skeleton class
//------------------------------------------------------------

/**
 *	RMI skeleton class for QueueService
 */
public final class QueueService_Skel implements java.rmi.server.Skeleton
{
  /**
   * Order matches the case numbers in dispatch: index 0 is getStatusForCommandLine through index 5
   * for stopSvc.
   */
  private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String getStatusForCommandLine()"),
	new java.rmi.server.Operation("java.lang.String getSvcFullName()"),
	new java.rmi.server.Operation("java.lang.String getSvcStatus()"),
	new java.rmi.server.Operation("int getSvcType()"),
	new java.rmi.server.Operation("void heartBeat()"),
	new java.rmi.server.Operation("java.lang.String stopSvc(int)")
    };

  public java.rmi.server.Operation[] getOperations() {
      // Returns a copy so callers cannot alter the shared static array.
      return operations.clone();
  }

  /**
   * Compared against the caller's hash when a method is chosen by number, rejecting stubs built
   * from a different interface.
   */
  private static final long interfaceHash = 6169500491576549060L;

  public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
  	throws java.rmi.server.SkeletonMismatchException, java.rmi.UnmarshalException, java.io.IOException
  {
	int __method = opnum;

	// A negative opnum means the caller identified the method by its hash; an unknown hash is
	// rejected as invalid.
	if (opnum < 0) {
	    if (hash == 7481852693844177454L)
			__method = 0;
	    else if (hash == 6370588115186006811L)
			__method = 1;
	    else if (hash == -4118975457993685009L)
			__method = 2;
	    else if (hash == 7583552709494675988L)
			__method = 3;
	    else if (hash == -532352307178427674L)
			__method = 4;
	    else if (hash == -1456108963551397890L)
			__method = 5;
	    else
			throw new java.rmi.UnmarshalException("invalid method hash");
	} else {
	   if (hash != interfaceHash)
			throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
 	}

	// The cast throws ClassCastException if the dispatched object is not a QueueService.
	QueueService server = (QueueService) obj;
	switch (__method) {
	    case 0:
	    {
		// Method getStatusForCommandLine
		call.releaseInputStream();
		String obj_param_ret = server.getStatusForCommandLine();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(obj_param_ret);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }

	    case 1:
	    {
		// Method getSvcFullName
		call.releaseInputStream();
		String obj_param_ret = server.getSvcFullName();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(obj_param_ret);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }

	    case 2:
	    {
		// Method getSvcStatus
		call.releaseInputStream();
		String obj_param_ret = server.getSvcStatus();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(obj_param_ret);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }

	    case 3:
	    {
		// Method getSvcType
		call.releaseInputStream();
		int obj_param_ret = server.getSvcType();
		try {
		    // The int result is written as a primitive with writeInt rather than as an object.
		    java.io.DataOutput out = call.getResultStream(true);
		    out.writeInt(obj_param_ret);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }

	    case 4:
	    {
		// Method heartBeat
		call.releaseInputStream();
		server.heartBeat();
		try {
		    // heartBeat returns void, yet the result stream is still opened so the caller gets a
		    // normal-return reply with no value.
		    java.io.ObjectOutput out = call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }

	    case 5:
	    {
		// Method stopSvc
		java.io.DataInput in = null;
		int obj_param_0;
		try {
		    in = call.getInputStream();
		    obj_param_0 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    // Released in finally so the input stream is freed even when reading the argument
		    // fails.
		    call.releaseInputStream();
		}
		String obj_param_ret = server.stopSvc(obj_param_0);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(obj_param_ret);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }

	    default:
		// Reached when a non-negative opnum is outside 0 to 5.
		throw new java.rmi.UnmarshalException("invalid method number");
	}
    }

}
