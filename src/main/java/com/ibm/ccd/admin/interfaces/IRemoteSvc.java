/*
 * Declares the remote operations an administration client can invoke on a service over Java RMI:
 * its name, status text, type number, a liveness call and a stop request, plus sentinel ids for
 * stopSvc.
 */
package com.ibm.ccd.admin.interfaces;

import common.error.AustinException;

import java.rmi.Remote;
import java.rmi.RemoteException;

////////////////////////////////////////////////////////////////////////////////

public interface IRemoteSvc extends Remote
{
  String       copyright   = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  String getSvcFullName()
    throws  RemoteException;
    
  String getSvcStatus()
    throws  RemoteException;
    
  String getStatusForCommandLine()
    throws  RemoteException;
    
  int getSvcType()
    throws  RemoteException;
    
  void heartBeat()
    throws  RemoteException, AustinException;
    
  String stopSvc(int threadId)
    throws  RemoteException;
    
  /**
   * Passing this to stopSvc asks for the whole service to stop rather than a single thread.
   */
  int STOP_SVC      = -1;
  int INVALID_THREAD   = -2;
  
}
