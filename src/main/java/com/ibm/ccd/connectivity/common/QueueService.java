/*
 * Runs as a standalone RMI service that repeatedly reads processable queue messages from the
 * database, moves those in the arrived state to picked-up-for-send, and hands them to a fixed
 * thread pool. main sets up the context and pool, binds the object for RMI, then blocks in
 * pollForMessages on the main thread while remote calls arrive on RMI threads. The two sides share
 * the volatile running flag: stopSvc clears it, and on its next pass the loop unbinds and ends the
 * JVM. Each poll claims at most as many messages as the pool has threads, inside one database
 * transaction.
 */
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.admin.interfaces.IRemoteQueueManager;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;

import common.context.AustinContext;
import common.enum_.gen.MsgStatusEnum;
import common.gendb.GenQueMsgMessage;
import common.gendb.GenQueMsgMessageTable;
import common.locale.ResourceList;
import common.logger.Logger;
import common.thread.AustinThreadPool;
import common.util.Configuration;
import common.util.FuzaoThread;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

/**
 * Queue manager service.
 * <p>
 * Polls the database for processable messages, marks those that have arrived
 * as picked up for sending, and hands them to a thread pool for processing.
 *
 */
public class QueueService extends UnicastRemoteObject
                          implements IRemoteQueueManager, IRemoteSvc

{
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /**
   * Milliseconds to sleep between polls, default 5000; a non-numeric setting makes parseInt throw
   * while the class initialises.
   */
  public static final int s_pollTime =
    Integer.parseInt(
      Configuration.getValue("queuemanager_poll_time", "5000"));

  /**
   * Thread count and job limit for the pool built in initializePool; the thread count also caps
   * how many messages one poll claims.
   */
  public static final int s_numThreads =
    Integer.parseInt(
      Configuration.getValue("queuemanager_num_threads", "10"));

  public static final int s_maxJobs =
    Integer.parseInt(
      Configuration.getValue("queuemanager_max_jobs", "1000"));

  /**
   * Set from bindLocalSvc in main; getSvcFullName returns null until binding succeeds.
   */
  private static String s_rmiName = null;

  /**
   * Written by stopSvc on an RMI thread and read by the polling loop on the main thread, hence
   * volatile so the loop sees the change.
   */
  private        static volatile boolean s_queueServiceRunning = true;
  
  private static Logger s_logger = Logger.getLogger(QueueService.class.getName());

  private AustinContext m_ctx = null;
  
  private AustinThreadPool m_pool = null;

////////////////////////////////////////////////////////////////////////////////
  
  public QueueService()
      throws Exception
  {
    super(SvcUtils.getCurrentRmiPort());    
  }
  
  public void initContext(AustinContext ctx)
  {
    m_ctx = ctx;
  }
  
  public void initializePool()
  {
    m_pool = new AustinThreadPool(
      s_numThreads, s_maxJobs, "queuemanager pool");
  }
  
////////////////////////////////////////////////////////////////////////////////
  
  public String getSvcFullName()
      throws RemoteException
  {
    return s_rmiName;
  }
    
  /**
   * Requires initContext to have run first, since the message lookup goes through m_ctx.
   */
  public String getSvcStatus()
      throws RemoteException
  {
    return m_ctx.getMessage(
      ResourceList.QUEUE_INFO_NO_OF_JOBS_THAT_ARE_WAITING,
      new Object[] { AustinContext.getStatus() }).toString();
  }
  
  public String getStatusForCommandLine()
      throws RemoteException
  {
    return getSvcStatus();
  }
    
  public int getSvcType()
      throws RemoteException
  {
    return IRemoteQueueManager.SVC_ENUM.num;
  }
    
  /**
   * Returns at once; a caller learns the service is alive simply because the remote call
   * completes.
   */
  public void heartBeat()
      throws RemoteException
  {
    return;
  }
    
  public String stopSvc(int threadId)
      throws RemoteException
  {
    // Only STOP_SVC (-1) stops the service; any other id, including INVALID_THREAD, gets the
    // not-supported message and changes nothing. The loop checks the flag only after its current
    // sleep, so stopping can take up to s_pollTime ms.
    if (IRemoteSvc.STOP_SVC == threadId)
      {
        s_queueServiceRunning = false;
        
        return m_ctx.getMessage(
                 ResourceList.QUEUE_INFO_QUEUE_MANAGER_WILL_STOP).toString();
      }

    return m_ctx.getMessage(
             ResourceList.QUEUE_INFO_THREAD_KILL_NOT_SUPPORTED).toString();
  }
  
////////////////////////////////////////////////////////////////////////////////

  // check to see the database for unsent messages, and then if any found
  // send them.
  private void pollForMessages()
      throws InterruptedException
  {
    while (s_queueServiceRunning)
    {
      try
      {
        int queued = 0;
        GenQueMsgMessage[] busyMessages = null;
        
        // Everything from here to commit runs in one transaction, so the flag and status updates
        // for a batch are saved or rolled back together.
        m_ctx.getDBContext().useTransaction();
        
        try
        {
          GenQueMsgMessage[] messages =
             GenQueMsgMessageTable.getProcessable(m_ctx, "TRUE");
          
          s_logger.debug("In QMgr: got " + messages.length +
                         " messages to be processed");
          
          int capacity = m_pool.getMaxThreadCount();
          s_logger.debug("In QMgr: capacity = " + capacity);
          
          // take no more messages than the pool has threads.
          if (capacity > messages.length)
          {
            capacity = messages.length;
          }
          
          s_logger.debug("In QMgr: capacity = " + capacity);
          
          // Sized to the whole window, but only the first queued entries are filled, since
          // messages not in the arrived state are skipped.
          busyMessages = new GenQueMsgMessage[capacity];
          
          for (int i = 0; i < capacity; i++)
          {
            s_logger.debug("In QMgr: Looping = " + i);
            
            // Cleared for every message in the window, whatever its status.
            messages[i].setProcessable("FALSE");
            
            // we will only process the messages that are in the correct state.
            if (MsgStatusEnum.MSG_ARRIVED_ENUM.db.equals(
                  messages[i].getStatus()))
            {
              s_logger.debug("+++ setting to MSG_PICKED_UP_FOR_SEND");
              messages[i].setStatus(
                MsgStatusEnum.MSG_PICKED_UP_FOR_SEND_ENUM.db);
              messages[i].setSendPickupTime(new Date());
              busyMessages[queued++] = messages[i];
            }
            else
            {
              // otherwise alert on the problem
              s_logger.debug("+++ status was messed up:" +
                             messages[i].toString());
              
              alertOnQueue(
                messages[i].getQueueId(),
                m_ctx.getMessage(
                  ResourceList.QUEUE_INFO_INVALID_STATUS_WHEN_MESSAGE,
                  new Object[] { new Integer(messages[i].getMsgId()),
                                 messages[i].getStatus() }).toString());
            }
            
            // Every message in the window is written back, whether or not it was picked up.
            GenQueMsgMessageTable.updateProcessed(m_ctx, messages[i]);
          }
          
          m_ctx.getDBContext().commit();
        }
        catch(RuntimeException e)
        {
          s_logger.debug("Exception in QueueService: " + e);
          m_ctx.getDBContext().rollback();
          e.printStackTrace();
          // Reset so none of the messages from the rolled-back batch are handed to the pool.
          queued = 0;
        }

        // hand the picked-up messages to the pool.
        for (int i = 0; i < queued; i++)
        {
          s_logger.debug("Queueing " + i);
          QueueServiceRunnable current = new QueueServiceRunnable(
                                         busyMessages[i]);

          // run returns false when the pool does not accept the job; by this point the message has
          // already been committed as picked up.
          boolean queuedCorrectly = m_pool.run(current);
          
          if (!queuedCorrectly)
          {
            alertOnQueue(busyMessages[i].getQueueId(),
                         m_ctx.getMessage(
                           ResourceList.QUEUE_INFO_UNABLE_TO_QUEUE_MESSAGE,
                           new Object[] { new Integer(busyMessages[i].getMsgId()),
                                          busyMessages[i].getStatus() }).toString());
          }
          
        }
      } // try
      catch (Exception e)
      {
        // Any other failure in a pass is only logged, so the loop keeps polling.
        s_logger.error("Exception in queuemanager pollForMessages(): " + e);
      }
      
      // Outside the try, so an InterruptedException leaves pollForMessages and reaches main's
      // handler, which exits with status 1.
      Thread.sleep(s_pollTime);
    }

    s_logger.debug("Unbinding queue manager");
    // Unbinding happens only after the loop sees the stop flag; System.exit then ends the JVM with
    // status 0, pool threads included.
    RMIUtils.unbindSvc(this);
    s_logger.debug("Queue manager is now exiting safely");

    System.exit(0);
  }


  /**
   * Meant to issue an alert that there has been a problem for the queue
   * identified by the input queueId. Not implemented yet: always throws.
   * 
   * @param queueId Id of the queue in question
   * @param alertTxt the alert text that should be sent.
   * 
   */
  private void alertOnQueue(int queueId, String alertTxt)
  {
    throw new RuntimeException(
      "QueueService.alertOnQueue() is not implemented." +
      "Please see Morgan and ask him to implement this.\n" +
      "queueId = " + queueId + ", " +
      "alertTxt = " + alertTxt);

  }
  
////////////////////////////////////////////////////////////////////////////////  
  
  public static void main(String args[])
  {
        
    RMIUtils.setSvcTypeAndName(IRemoteQueueManager.SVC_ENUM);
    
    // ensure that the root of the fuzao pool is the superuser
    FuzaoThread.registerThreadWithPool(
        "qmgr_root", "system", true);
    
    try
    {
      AustinContext ctx = new AustinContext();

      // Context and pool are set up before binding so that remote calls such as getSvcStatus never
      // see a null m_ctx.
      QueueService qs = new QueueService();
      qs.initContext(ctx);
      qs.initializePool();
      // bind this queueservice.
      s_rmiName = RMIUtils.bindLocalSvc(
        null, qs);
      
      // start polling for messages.
      qs.pollForMessages();
    }    
    catch (Exception e)
    {
      // Setup failures and an interrupted poll loop both end here and exit with status 1.
      s_logger.debug(e);
      e.printStackTrace();
      s_logger.debug("QueueService exiting due to exception");
      System.exit(1);
    }
  }
  
} // of class QueueService
