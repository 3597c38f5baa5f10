package com.norvania.yanruyubiz.ago.listener;

import redis.clients.jedis.JedisPubSub;

/**
 * Subscriber of a live room's Redis channel; the rooms override onMessage to hand each pushed
 * message to their screen.
 */
public class MyListener extends JedisPubSub {
}
