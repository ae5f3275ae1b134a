/*
 * Starts an embedded RocketMQ name server and broker, boots a Spring application on the Listener
 * class, then sends messages and checks which handler got each one. Every handler appends a
 * "handler topic body" line to one shared queue that take drains, and the tests share that queue
 * and broker, so each test relies on take having emptied the queue before the next one sends.
 */
package org.belrinor.spring.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import org.apache.rocketmq.broker.BrokerStartup;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.message.Message;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.namesrv.NamesrvStartup;
import org.belrinor.spring.boot.annotation.RocketHandler;
import org.belrinor.spring.boot.annotation.RocketMqListener;
import org.belrinor.spring.boot.constants.ConsumeMode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

class RocketmqListenerTest {
  /**
   * Thread-safe because consumer threads add while the test thread polls.
   */
  static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
  static DefaultMQProducer producer;

  /**
   * Both class listeners apply to one and twoOrThree, so each handles TopicA concurrently and
   * TopicB orderly.
   */
  @EnableAutoConfiguration
  @RocketMqListener(topic = "TopicA", consumerGroup = "groupA")
  @RocketMqListener(topic = "TopicB", consumerGroup = "groupB", consumeMode = ConsumeMode.Orderly)
  public static class Listener {
    @RocketHandler(tags = "one")
    public void one(MessageExt msg) {
      got("one", msg);
    }

    @RocketHandler(tags = {"two", "three"})
    public void twoOrThree(MessageExt msg) throws InterruptedException {
      // A random delay of 0 to 9 ms lets concurrent deliveries finish out of order, while the
      // orderly test still expects send order.
      Thread.sleep(ThreadLocalRandom.current().nextInt(10));
      got("twoOrThree", msg);
    }

    @RocketHandler(tags = "own")
    @RocketMqListener(topic = "TopicC", consumerGroup = "groupC")
    public void own(MessageExt msg) {
      got("own", msg);
    }

    static void got(String handler, MessageExt msg) {
      // For example, handler one given body one on TopicA adds "one TopicA one".
      received.add(handler + " " + msg.getTopic() + " " + new String(msg.getBody()));
    }
  }

  @BeforeAll
  static void start() throws Exception {
    // Anything resolved from user.home goes to a fresh temporary directory for each run.
    System.setProperty("user.home", Files.createTempDirectory("rocketmq").toString());
    System.setProperty("rocketmq.home.dir", "target/test-classes");
    System.setProperty("rocketmq.namesrv.addr", "127.0.0.1:9876");
    NamesrvStartup.main0(new String[0]);
    BrokerStartup.start(BrokerStartup.createBrokerController(new String[] {"-c", "target/test-classes/broker.conf"}));
    producer = new DefaultMQProducer("producer");
    producer.start();
    // One message per topic is sent before consumers start; no handler has tag none, so none of
    // these should show up in received.
    for (String topic : List.of("TopicA", "TopicB", "TopicC")) {
      send(topic, "none", "none");
    }
    SpringApplication.run(Listener.class);
  }

  static void send(String topic, String tag, String body) throws Exception {
    // The selector always picks queue 0, so a topic's messages share one queue, whose order
    // orderly mode keeps.
    producer.send(new Message(topic, tag, body.getBytes()), (queues, msg, arg) -> queues.get(0), null);
  }

  // 等到n条消息, 之后一秒内不再有消息
  static List<String> take(int n) throws InterruptedException {
    List<String> got = new ArrayList<>();
    for (int i = 0; i < n; i++) {
      // poll returns null after 30 seconds, and the assertion then reports what arrived so far.
      got.add(received.poll(30, TimeUnit.SECONDS));
      assertNotNull(got.get(i), "received " + got);
    }
    // Having no further message within one second shows that nothing beyond the expected n
    // arrived.
    assertNull(received.poll(1, TimeUnit.SECONDS));
    return got;
  }

  @Test
  void dispatchesByTag() throws Exception {
    for (String tag : List.of("one", "two", "three", "other", "own")) {
      send("TopicA", tag, tag);
    }
    // Compared as a set because TopicA is concurrent; tag other has no handler and own listens
    // only on TopicC, so five sends give three entries.
    assertEquals(Set.of("one TopicA one", "twoOrThree TopicA two", "twoOrThree TopicA three"), new HashSet<>(take(3)));
  }

  @Test
  void methodListenerTakesItsOwnTopic() throws Exception {
    // TopicC's container holds only own, so tag one on TopicC is ignored.
    send("TopicC", "one", "one");
    send("TopicC", "own", "own");
    assertEquals(List.of("own TopicC own"), take(1));
  }

  @Test
  void orderlyKeepsQueueOrder() throws Exception {
    List<String> expected = new ArrayList<>();
    for (int i = 0; i < 20; i++) {
      // Tag one for i = 0, 3, …, 18 (seven messages), two for the other thirteen; expected keeps
      // send order.
      send("TopicB", i % 3 == 0 ? "one" : "two", "" + i);
      expected.add((i % 3 == 0 ? "one" : "twoOrThree") + " TopicB " + i);
    }
    assertEquals(expected, take(20));
  }
}
