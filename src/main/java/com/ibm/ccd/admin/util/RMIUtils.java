package com.ibm.ccd.admin.util;

import common.enum_.gen.SvcTypeEnum;
import common.logger.Logger;
import common.util.Configuration;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.ConnectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * The RMI registry of the services: on this machine at the rmi_port setting, created in the JVM of
 * the first service that finds none answering. Each service binds under its short name. RMI
 * listens and is reached on the loopback address only.
 */
public class RMIUtils
{
	private static final Logger s_logger = Logger.getLogger(RMIUtils.class.getName());

	private static SvcTypeEnum s_svcType;
	private static String s_boundName;

	static
	{
		// A hostname given on the command line is kept; otherwise stubs handed out by this JVM
		// name the loopback address.
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
		try
		{
			// The factory can be set only once per JVM; a second attempt throws a SocketException,
			// which is an IOException and is only logged here.
			RMISocketFactory.setSocketFactory(new RMISocketFactory()
			{
				public Socket createSocket(String host, int port) throws IOException
				{
					return new Socket(host, port);
				}

				public ServerSocket createServerSocket(int port) throws IOException
				{
					// A backlog of 50 connections, bound to the loopback address, so only callers
					// on this machine can connect.
					return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
				}
			});
		}
		catch (IOException e)
		{
			s_logger.error("RMI socket factory not set", e);
		}
	}

	/** Records which service this JVM is. */
	public static void setSvcTypeAndName(SvcTypeEnum svcType)
	{
		// Must be called before bindLocalSvc and getCurrentRmiPort, which read the short name of
		// this type.
		s_svcType = svcType;
	}

	public static SvcTypeEnum getSvcType()
	{
		return s_svcType;
	}

	public static Registry getRegistry() throws RemoteException
	{
		return LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), getRegistryPort());
	}

	private static int getRegistryPort()
	{
		// The registry port comes from the rmi_port setting; a value that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(Configuration.getValue("rmi_port"));
	}

	/**
	 * Binds the service under the short name of this JVM's service (the callers pass null first);
	 * creates the registry when none answers. Returns the name bound.
	 */
	public static String bindLocalSvc(String unused, Remote svc) throws RemoteException
	{
		String rmiName = s_svcType.db;
		try
		{
			// rebind replaces whatever was bound under the name before, such as a stub left by an
			// earlier run of the service.
			getRegistry().rebind(rmiName, svc);
		}
		catch (ConnectException e)
		{
			// No registry answered, so this JVM creates one, and it lasts only as long as this
			// JVM.
			LocateRegistry.createRegistry(getRegistryPort()).rebind(rmiName, svc);
		}
		s_boundName = rmiName;
		return rmiName;
	}

	/** Unbinds the name this JVM bound and stops taking calls for the service. */
	public static void unbindSvc(Remote svc)
	{
		try
		{
			// Each step has its own catch, so a failed unbind still lets the object be unexported.
			getRegistry().unbind(s_boundName);
		}
		catch (Exception e)
		{
			s_logger.error("Could not unbind " + s_boundName, e);
		}
		try
		{
			// With true, the object is unexported even while calls on it are still running.
			UnicastRemoteObject.unexportObject(svc, true);
		}
		catch (Exception e)
		{
			s_logger.error("Could not unexport " + s_boundName, e);
		}
	}
}
