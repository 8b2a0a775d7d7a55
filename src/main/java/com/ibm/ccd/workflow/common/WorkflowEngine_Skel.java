/*
 * Dispatches remote calls for a WorkflowEngine. The caller picks the operation in one of two ways:
 * a negative opnum means the per-method hash selects the operation, while a non-negative opnum is
 * used as the index once the interface hash matches. The server method is then called, and its
 * result is written to the call's result stream.
 */
package com.ibm.ccd.workflow.common;

public final class WorkflowEngine_Skel implements java.rmi.server.Skeleton {
/**
 * The order of this array must match the switch cases in dispatch, because an opnum from a caller
 * is used directly as the case index.
 */
private static final java.rmi.server.Operation[] operations = {
new java.rmi.server.Operation("java.lang.String getStatusForCommandLine()"),
new java.rmi.server.Operation("java.lang.String getSvcFullName()"),
new java.rmi.server.Operation("java.lang.String getSvcStatus()"),
new java.rmi.server.Operation("int getSvcType()"),
new java.rmi.server.Operation("void heartBeat()"),
new java.rmi.server.Operation("java.lang.String stopSvc(int)")
};

private static final long interfaceHash = 6169500491576549060L;

/**
 * obj must be a WorkflowEngine; any other Remote fails at the cast below.
 */
public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
throws java.lang.Exception {
int method;
if (opnum < 0) {
// An unrecognised hash fails with UnmarshalException.
if (hash == 7481852693844177454L) method = 0;
else if (hash == 6370588115186006811L) method = 1;
else if (hash == -4118975457993685009L) method = 2;
else if (hash == 7583552709494675988L) method = 3;
else if (hash == -532352307178427674L) method = 4;
else if (hash == -1456108963551397890L) method = 5;
else throw new java.rmi.UnmarshalException("invalid method hash");
}
else {
// A mismatch stops the call before any server method runs.
if (hash != interfaceHash)
throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
method = opnum;
}
com.ibm.ccd.workflow.common.WorkflowEngine server =
(com.ibm.ccd.workflow.common.WorkflowEngine) obj;
switch (method) {
case 0:
{
// The method takes no arguments, so the input stream is released before the server is invoked.
call.releaseInputStream();
java.lang.String $result = server.getStatusForCommandLine();
try {
java.io.ObjectOutput out = call.getResultStream(true);
out.writeObject($result);
} catch (java.io.IOException e) {
throw new java.rmi.MarshalException("error marshalling return", e);
}
break;
}
case 1:
{
call.releaseInputStream();
java.lang.String $result = server.getSvcFullName();
try {
java.io.ObjectOutput out = call.getResultStream(true);
out.writeObject($result);
} catch (java.io.IOException e) {
throw new java.rmi.MarshalException("error marshalling return", e);
}
break;
}
case 2:
{
call.releaseInputStream();
java.lang.String $result = server.getSvcStatus();
try {
java.io.ObjectOutput out = call.getResultStream(true);
out.writeObject($result);
} catch (java.io.IOException e) {
throw new java.rmi.MarshalException("error marshalling return", e);
}
break;
}
case 3:
{
call.releaseInputStream();
int $result = server.getSvcType();
try {
java.io.ObjectOutput out = call.getResultStream(true);
// The int result is written as a primitive with writeInt, not as an object.
out.writeInt($result);
} catch (java.io.IOException e) {
throw new java.rmi.MarshalException("error marshalling return", e);
}
break;
}
case 4:
{
call.releaseInputStream();
server.heartBeat();
try {
// A void method opens the result stream only to signal success.
call.getResultStream(true);
} catch (java.io.IOException e) {
throw new java.rmi.MarshalException("error marshalling return", e);
}
break;
}
case 5:
{
int $param_int_1;
try {
java.io.ObjectInput in = call.getInputStream();
$param_int_1 = in.readInt();
} catch (java.io.IOException e) {
throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
} finally {
// The input is released even when reading the argument fails.
call.releaseInputStream();
}
java.lang.String $result = server.stopSvc($param_int_1);
try {
java.io.ObjectOutput out = call.getResultStream(true);
out.writeObject($result);
} catch (java.io.IOException e) {
throw new java.rmi.MarshalException("error marshalling return", e);
}
break;
}
default:
throw new java.rmi.UnmarshalException("invalid method number");
}
}

public java.rmi.server.Operation[] getOperations() {
// Returns a copy, so callers cannot reorder the shared array.
return operations.clone();
}

}
