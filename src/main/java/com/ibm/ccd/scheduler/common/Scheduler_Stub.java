/*
 * Acts as the client-side proxy for a remote scheduler, implementing IRemoteScheduler and
 * IRemoteSvc by forwarding each call through a RemoteRef. The static initializer probes once
 * whether RemoteRef offers invoke(Remote, Method, Object[], long); if so, every method passes a
 * reflective Method, boxed arguments and a per-method hash. Otherwise each method uses the older
 * sequence: newCall with an operation index and the interface hash, write any int argument,
 * invoke, read the result, then done. In every method, RuntimeException and RemoteException pass
 * through unchanged and any other checked exception is wrapped in UnexpectedException.
 */
package com.ibm.ccd.scheduler.common;

import com.ibm.ccd.admin.interfaces.IRemoteScheduler;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;

import common.error.AustinException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class Scheduler_Stub extends RemoteStub implements IRemoteScheduler, IRemoteSvc, Remote {
   /**
    * Must list operations in the same order as the skeleton's array, because the index passed to
    * newCall selects the server method.
    */
   private static final Operation[] operations = new Operation[]{new Operation("com.ibm.ccd.scheduler.common.RunningInfo getRunningInfo()[]"), new Operation("com.ibm.ccd.scheduler.common.RunningInfoPlus getRunningInfoPlusByJobId(int)"), new Operation("java.lang.String getStatusForCommandLine()"), new Operation("java.lang.String getSvcFullName()"), new Operation("java.lang.String getSvcStatus()"), new Operation("int getSvcType()"), new Operation("void heartBeat()"), new Operation("java.lang.String stopSvc(int)")};
   /**
    * Sent with every operation-number call; the skeleton throws SkeletonMismatchException if it
    * differs.
    */
   private static final long interfaceHash = 4200262700727627275L;
   private static final long serialVersionUID = 2L;
   /**
    * Set once during class initialization and read by every method to choose a protocol.
    */
   private static boolean useNewInvoke;
   /**
    * Filled only when the newer invoke exists; used only on that path.
    */
   private static Method $method_getRunningInfo_0;
   private static Method $method_getRunningInfoPlusByJobId_1;
   private static Method $method_getStatusForCommandLine_2;
   private static Method $method_getSvcFullName_3;
   private static Method $method_getSvcStatus_4;
   private static Method $method_getSvcType_5;
   private static Method $method_heartBeat_6;
   private static Method $method_stopSvc_7;
   /**
    * Class objects cached on first use through lookupClass; each is filled the first time it is
    * found null.
    */
   static Class class$java$rmi$server$RemoteRef;
   static Class class$java$rmi$Remote;
   static Class class$java$lang$reflect$Method;
   static Class array$Ljava$lang$Object;
   static Class class$com$ibm$ccd$admin$interfaces$IRemoteScheduler;
   static Class class$com$ibm$ccd$admin$interfaces$IRemoteSvc;

   // Use the method-based RemoteRef.invoke when available, otherwise fall back to the operation-number protocol
   static {
      try {
         Class remoteRefClass = class$java$rmi$server$RemoteRef != null?class$java$rmi$server$RemoteRef:(class$java$rmi$server$RemoteRef = lookupClass("java.rmi.server.RemoteRef"));
         Class[] invokeParams = new Class[4];
         Class paramClass = class$java$rmi$Remote != null?class$java$rmi$Remote:(class$java$rmi$Remote = lookupClass("java.rmi.Remote"));
         invokeParams[0] = paramClass;
         paramClass = class$java$lang$reflect$Method != null?class$java$lang$reflect$Method:(class$java$lang$reflect$Method = lookupClass("java.lang.reflect.Method"));
         invokeParams[1] = paramClass;
         // The name "[Ljava.lang.Object;" is what Class.forName accepts for Object[], the third
         // parameter type of the newer invoke.
         paramClass = array$Ljava$lang$Object != null?array$Ljava$lang$Object:(array$Ljava$lang$Object = lookupClass("[Ljava.lang.Object;"));
         invokeParams[2] = paramClass;
         invokeParams[3] = Long.TYPE;
         // Only the lookup matters; it throws NoSuchMethodException when this invoke overload is
         // absent.
         remoteRefClass.getMethod("invoke", invokeParams);
         // Set before the Method lookups, so if any lookup below throws NoSuchMethodException, the
         // catch resets it and every call uses the older protocol.
         useNewInvoke = true;
         // getRunningInfo and getRunningInfoPlusByJobId are taken from IRemoteScheduler; the other
         // six are taken from IRemoteSvc.
         Class interfaceClass = class$com$ibm$ccd$admin$interfaces$IRemoteScheduler != null?class$com$ibm$ccd$admin$interfaces$IRemoteScheduler:(class$com$ibm$ccd$admin$interfaces$IRemoteScheduler = lookupClass("com.ibm.ccd.admin.interfaces.IRemoteScheduler"));
         $method_getRunningInfo_0 = interfaceClass.getMethod("getRunningInfo", new Class[0]);
         interfaceClass = class$com$ibm$ccd$admin$interfaces$IRemoteScheduler != null?class$com$ibm$ccd$admin$interfaces$IRemoteScheduler:(class$com$ibm$ccd$admin$interfaces$IRemoteScheduler = lookupClass("com.ibm.ccd.admin.interfaces.IRemoteScheduler"));
         // Integer.TYPE selects the primitive int overload, matching the int parameter the
         // skeleton reads.
         $method_getRunningInfoPlusByJobId_1 = interfaceClass.getMethod("getRunningInfoPlusByJobId", new Class[]{Integer.TYPE});
         interfaceClass = class$com$ibm$ccd$admin$interfaces$IRemoteSvc != null?class$com$ibm$ccd$admin$interfaces$IRemoteSvc:(class$com$ibm$ccd$admin$interfaces$IRemoteSvc = lookupClass("com.ibm.ccd.admin.interfaces.IRemoteSvc"));
         $method_getStatusForCommandLine_2 = interfaceClass.getMethod("getStatusForCommandLine", new Class[0]);
         interfaceClass = class$com$ibm$ccd$admin$interfaces$IRemoteSvc != null?class$com$ibm$ccd$admin$interfaces$IRemoteSvc:(class$com$ibm$ccd$admin$interfaces$IRemoteSvc = lookupClass("com.ibm.ccd.admin.interfaces.IRemoteSvc"));
         $method_getSvcFullName_3 = interfaceClass.getMethod("getSvcFullName", new Class[0]);
         interfaceClass = class$com$ibm$ccd$admin$interfaces$IRemoteSvc != null?class$com$ibm$ccd$admin$interfaces$IRemoteSvc:(class$com$ibm$ccd$admin$interfaces$IRemoteSvc = lookupClass("com.ibm.ccd.admin.interfaces.IRemoteSvc"));
         $method_getSvcStatus_4 = interfaceClass.getMethod("getSvcStatus", new Class[0]);
         interfaceClass = class$com$ibm$ccd$admin$interfaces$IRemoteSvc != null?class$com$ibm$ccd$admin$interfaces$IRemoteSvc:(class$com$ibm$ccd$admin$interfaces$IRemoteSvc = lookupClass("com.ibm.ccd.admin.interfaces.IRemoteSvc"));
         $method_getSvcType_5 = interfaceClass.getMethod("getSvcType", new Class[0]);
         interfaceClass = class$com$ibm$ccd$admin$interfaces$IRemoteSvc != null?class$com$ibm$ccd$admin$interfaces$IRemoteSvc:(class$com$ibm$ccd$admin$interfaces$IRemoteSvc = lookupClass("com.ibm.ccd.admin.interfaces.IRemoteSvc"));
         $method_heartBeat_6 = interfaceClass.getMethod("heartBeat", new Class[0]);
         interfaceClass = class$com$ibm$ccd$admin$interfaces$IRemoteSvc != null?class$com$ibm$ccd$admin$interfaces$IRemoteSvc:(class$com$ibm$ccd$admin$interfaces$IRemoteSvc = lookupClass("com.ibm.ccd.admin.interfaces.IRemoteSvc"));
         $method_stopSvc_7 = interfaceClass.getMethod("stopSvc", new Class[]{Integer.TYPE});
      } catch (NoSuchMethodException e) {
         useNewInvoke = false;
      }

   }

   public Scheduler_Stub() {
   }

   /**
    * Every remote call made by this stub goes through ref.
    */
   public Scheduler_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing class makes
    * class initialization fail instead of being caught as NoSuchMethodException.
    */
   static Class lookupClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public RunningInfo[] getRunningInfo() throws RemoteException {
      try {
         if(useNewInvoke) {
            // No parameters, so args is null; the hash is the one the skeleton maps to operation
            // 0.
            return (RunningInfo[])this.ref.invoke(this, $method_getRunningInfo_0, (Object[])null, 653436291925990855L);
         } else {
            // Index 0 here must be the getRunningInfo entry of operations and the skeleton's case
            // 0.
            RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);
            // Sends the request and waits for the reply before the return value is read.
            this.ref.invoke(call);

            RunningInfo[] result;
            try {
               result = (RunningInfo[])call.getInputStream().readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // done runs in finally, so the call is completed even when reading the result
               // fails.
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public RunningInfoPlus getRunningInfoPlusByJobId(int jobId) throws RemoteException {
      try {
         if(useNewInvoke) {
            // The int argument is boxed, because the newer invoke takes arguments as an Object
            // array.
            Object[] args = new Object[]{new Integer(jobId)};
            return (RunningInfoPlus)this.ref.invoke(this, $method_getRunningInfoPlusByJobId_1, args, 1169227588923954083L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);

            RunningInfoPlus result;
            try {
               // The argument must be written before invoke, which sends the request; the skeleton
               // reads it back with readInt.
               ObjectOutput out = call.getOutputStream();
               out.writeInt(jobId);
            } catch (IOException e) {
               // A failure while writing the argument is reported as MarshalException; done is not
               // reached on this path.
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            try {
               result = (RunningInfoPlus)call.getInputStream().readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getStatusForCommandLine() throws RemoteException {
      try {
         if(useNewInvoke) {
            // Same pattern as getRunningInfo: no arguments, and the reply is cast to String.
            return (String)this.ref.invoke(this, $method_getStatusForCommandLine_2, (Object[])null, 7481852693844177454L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 2, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
               result = (String)call.getInputStream().readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getSvcFullName() throws RemoteException {
      try {
         if(useNewInvoke) {
            // Operation 3 on the older path and this hash on the newer path both reach the
            // skeleton's case 3.
            return (String)this.ref.invoke(this, $method_getSvcFullName_3, (Object[])null, 6370588115186006811L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 3, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
               result = (String)call.getInputStream().readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getSvcStatus() throws RemoteException {
      try {
         if(useNewInvoke) {
            // The hash and index 4 both reach the skeleton's case 4.
            return (String)this.ref.invoke(this, $method_getSvcStatus_4, (Object[])null, -4118975457993685009L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 4, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
               result = (String)call.getInputStream().readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public int getSvcType() throws RemoteException {
      try {
         if(useNewInvoke) {
            // On this path the int comes back boxed as Integer and is unboxed here.
            return ((Integer)this.ref.invoke(this, $method_getSvcType_5, (Object[])null, 7583552709494675988L)).intValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 5, interfaceHash);
            this.ref.invoke(call);

            int result;
            try {
               ObjectInput in = call.getInputStream();
               // Matches the skeleton's writeInt; no object is read, so ClassNotFoundException
               // cannot occur and only IOException is caught.
               result = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void heartBeat() throws AustinException, RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_heartBeat_6, (Object[])null, -532352307178427674L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 6, interfaceHash);
            // A void method has no result to read, so done follows invoke directly.
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // The declared AustinException is unchecked, so the first clause rethrows it as itself;
         // only an undeclared checked exception gets here.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * svcId is sent as the single int that the skeleton reads and passes to stopSvc.
    */
   public String stopSvc(int svcId) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object[] args = new Object[]{new Integer(svcId)};
            // The hash the skeleton maps to operation 7.
            return (String)this.ref.invoke(this, $method_stopSvc_7, args, -1456108963551397890L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 7, interfaceHash);

            String result;
            try {
               ObjectOutput out = call.getOutputStream();
               // Written before invoke, as in getRunningInfoPlusByJobId.
               out.writeInt(svcId);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            try {
               // The reply is read as an object and cast to String; a ClassNotFoundException while
               // reading becomes UnmarshalException.
               result = (String)call.getInputStream().readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
