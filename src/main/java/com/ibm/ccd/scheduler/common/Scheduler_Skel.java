/*
 * Serves incoming remote calls on the server side by turning each request into a call on a
 * Scheduler object. dispatch first works out which operation is wanted: either an operation
 * number, which must come with the shared interface hash, or a negative number plus a per-method
 * hash mapped to the same index. It then reads any single int argument, runs the method, and
 * writes the return value to the result stream. The index order of operations must match the
 * client stub's array, since both sides use it to name the same method.
 */
package com.ibm.ccd.scheduler.common;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class Scheduler_Skel implements Skeleton {
   /**
    * Each entry's position is its operation number; reordering this array, or the stub's copy,
    * would make an operation-number request run the wrong method.
    */
   private static final Operation[] operations = new Operation[]{new Operation("com.ibm.ccd.scheduler.common.RunningInfo getRunningInfo()[]"), new Operation("com.ibm.ccd.scheduler.common.RunningInfoPlus getRunningInfoPlusByJobId(int)"), new Operation("java.lang.String getStatusForCommandLine()"), new Operation("java.lang.String getSvcFullName()"), new Operation("java.lang.String getSvcStatus()"), new Operation("int getSvcType()"), new Operation("void heartBeat()"), new Operation("java.lang.String stopSvc(int)")};
   /**
    * Compared only when a caller sends a non-negative operation number; the stub sends the same
    * value.
    */
   private static final long interfaceHash = 4200262700727627275L;

   /**
    * remote must be a Scheduler or the cast below throws ClassCastException; exceptions thrown by
    * the target method propagate out of dispatch unchanged.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // A negative operation number means the method is identified by its hash
      if(opnum < 0) {
         // Each known method hash is mapped to its index in operations, so both request styles
         // reach the same switch case; this one selects 0, getRunningInfo.
         if(hash == 653436291925990855L) {
            opnum = 0;
         } else if(hash == 1169227588923954083L) {
            opnum = 1;
         } else if(hash == 7481852693844177454L) {
            opnum = 2;
         } else if(hash == 6370588115186006811L) {
            opnum = 3;
         } else if(hash == -4118975457993685009L) {
            opnum = 4;
         } else if(hash == 7583552709494675988L) {
            opnum = 5;
         } else if(hash == -532352307178427674L) {
            opnum = 6;
         } else {
            // An unknown hash is rejected before the target object is touched.
            if(hash != -1456108963551397890L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 7;
         }
      } else if(hash != interfaceHash) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      Scheduler scheduler = (Scheduler)remote;
      int svcType;
      int jobId;
      String result;
      switch(opnum) {
      case 0:
         // No arguments are read, but the input stream is still released before the result stream
         // is requested.
         call.releaseInputStream();
         RunningInfo[] runningInfo = scheduler.getRunningInfo();

         try {
            // getResultStream(true) marks a normal return, so the array is sent as a successful
            // result.
            call.getResultStream(true).writeObject(runningInfo);
            return;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 1:
         try {
            // Reads the single int argument; the finally block releases the input stream whether
            // or not the read succeeds.
            ObjectInput in = call.getInputStream();
            jobId = in.readInt();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         RunningInfoPlus runningInfoPlus = scheduler.getRunningInfoPlusByJobId(jobId);

         try {
            call.getResultStream(true).writeObject(runningInfoPlus);
            return;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 2:
         call.releaseInputStream();
         result = scheduler.getStatusForCommandLine();

         try {
            call.getResultStream(true).writeObject(result);
            return;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 3:
         call.releaseInputStream();
         result = scheduler.getSvcFullName();

         try {
            call.getResultStream(true).writeObject(result);
            return;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 4:
         call.releaseInputStream();
         result = scheduler.getSvcStatus();

         try {
            call.getResultStream(true).writeObject(result);
            return;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 5:
         call.releaseInputStream();
         svcType = scheduler.getSvcType();

         try {
            // A primitive return goes out with writeInt, matching the stub's readInt, rather than
            // as a boxed object.
            ObjectOutput out = call.getResultStream(true);
            out.writeInt(svcType);
            return;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 6:
         call.releaseInputStream();
         scheduler.heartBeat();

         try {
            // A void method still opens the result stream, which signals a normal return with no
            // payload.
            call.getResultStream(true);
            return;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 7:
         try {
            ObjectInput in = call.getInputStream();
            jobId = in.readInt();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         String stopResult = scheduler.stopSvc(jobId);

         try {
            call.getResultStream(true).writeObject(stopResult);
            return;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      // Reached by any operation number above 7, or any negative one that was not remapped above.
      default:
         throw new UnmarshalException("invalid method number");
      }
   }

   /**
    * Returns a copy, so callers cannot change the shared static array.
    */
   public Operation[] getOperations() {
      try {
         return operations.clone();
      } catch (Throwable e) {
            throw rethrowUnchecked(e);
      }
   }

   /**
    * Lets a checked Throwable be thrown without being declared: T is taken as an unchecked type at
    * the call site, and the RuntimeException return type lets callers write throw in front of the
    * call.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
      throw (T)e;
   }
}
